/*
 * Turns the reply to an account-list lookup for FindPwdPresenter into calls on that presenter's
 * listener. On success the listener gets the account the lookup was made for along with the
 * returned accounts. Rejections and transport errors both arrive as a plain message.
 */
package com.pelmetor.module.phoneregister;

import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.AccountListData;
import com.pelmetor.utils.LogUtils;

 class AccountListCallback extends BaseCallback<AccountListData> {
    final FindPwdPresenter owner;
    /**
     * The account as given at request time; it is echoed back unchanged and never read from the
     * reply.
     */
    final String account;

    AccountListCallback(FindPwdPresenter owner, String appKey, String extra, String account) {
        super(appKey, extra);
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<AccountListData> response) {
        if(this.owner.listener != null) {
            // All three checks must pass, so a successful reply with an empty account list still
            // goes to onMessage with the server's message.
            if(response.isSuccess() && response.getData() != null && response.getData().getAccounts().size() > 0) {
                this.owner.listener.onSecurityQuestions(this.account, response.getData().getAccounts());
            } else {
                this.owner.listener.onMessage(response.getMessage());
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
        if(this.owner.listener != null) {
            this.owner.listener.onMessage(e.getMessage());
        }

    }
}
