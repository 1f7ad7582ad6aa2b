/*
 * Reports the outcome of a name-and-password registration from PhoneRegisterPresenter to its
 * listener. A successful reply leads to onRegistered; a rejection or transport error leads to
 * onFail with the server or exception message. Every reply is logged before the listener is
 * reached.
 */
package com.pelmetor.module.phoneregister;

import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.SessionData;
import com.pelmetor.utils.LogUtils;

 /**
  * Reports a finished registration. It hands back the name and password captured at request
  * time, not anything from the reply.
  */
 class RegisterCallback extends BaseCallback<SessionData> {
    final PhoneRegisterPresenter presenter;
    final String username;
    final String password;

    RegisterCallback(PhoneRegisterPresenter presenter, String appKey, String extra, String username, String password) {
        super(appKey, extra);
        this.presenter = presenter;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<SessionData> response) {
        LogUtils.logApiResponse(response);
        // A null listener at reply time means the result is logged but reported to nobody.
        if(this.presenter.listener != null) {
            if(response.isSuccess()) {
                this.presenter.listener.onRegistered(this.username, this.password);
            } else {
                this.presenter.listener.onFail(response.getMessage());
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        // The throwable is wrapped in a new Exception before logging, so the logged exception
        // carries the original error as its cause.
        LogUtils.logException(new Exception(e));
        if(this.presenter.listener != null) {
            this.presenter.listener.onFail(e.getMessage());
        }

    }
}
