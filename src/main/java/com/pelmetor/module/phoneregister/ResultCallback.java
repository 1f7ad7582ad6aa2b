/*
 * Forwards the result of a FindPwdPresenter request to its listener as text only. A successful
 * reply's message goes to onComplete, a failed one's to onMessage, and a transport error's message
 * to onMessage as well.
 */
package com.pelmetor.module.phoneregister;

import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.SessionData;
import com.pelmetor.utils.LogUtils;

 class ResultCallback extends BaseCallback<SessionData> {
    final FindPwdPresenter owner;

    ResultCallback(FindPwdPresenter owner, String appKey, String extra) {
        super(appKey, extra);
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<SessionData> response) {
        if(this.owner.listener != null) {
            // The SessionData payload is never read; only the server message reaches the listener.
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
