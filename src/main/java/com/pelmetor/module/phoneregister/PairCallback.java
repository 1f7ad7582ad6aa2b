/*
 * Relays the reply to a send-code request from PhoneRegisterPresenter. On success the listener
 * gets the phone and session id from the reply data; otherwise the server message or the exception
 * message goes to onFail.
 */
package com.pelmetor.module.phoneregister;

import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.PairData;
import com.pelmetor.utils.LogUtils;

 class PairCallback extends BaseCallback<PairData> {
    final PhoneRegisterPresenter presenter;

    PairCallback(PhoneRegisterPresenter presenter, String appKey, String extra) {
        super(appKey, extra);
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<PairData> response) {
        // The listener is looked up when the reply arrives, so if the presenter's listener is null
        // by then, the reply is dropped without any call.
        if(this.presenter.listener != null) {
            if(response.isSuccess()) {
                this.presenter.listener.onCodeSent(response.getData().getPhone(), response.getData().getSessionId());
            } else {
                this.presenter.listener.onFail(response.getMessage());
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
        if(this.presenter.listener != null) {
            this.presenter.listener.onFail(e.getMessage());
        }

    }
}
