/*
 * Forwards FindPwdPresenter replies that carry a String payload. Success sends the server message
 * to onComplete; failures and transport errors send a message to onMessage. Nothing happens when
 * the presenter's listener is null.
 */
package com.pelmetor.module.phoneregister;

import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.utils.LogUtils;

 class StringCallback extends BaseCallback<String> {
    final FindPwdPresenter owner;

    StringCallback(FindPwdPresenter owner, String appKey, String extra) {
        super(appKey, extra);
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<String> response) {
        if(this.owner.listener != null) {
            // The String data itself is ignored; only getMessage is passed on.
            if(response.isSuccess()) {
                this.owner.listener.onComplete(response.getMessage());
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
