/*
 * Delivers the response to PayChannelPresenter.loadChannels through the view's showPrepayResult,
 * which comes in two forms. On success it receives the data plus the message; otherwise it
 * receives a message plus an int flag. The flag is 0 for a failed server response and 1 for a
 * transport error, so the two failures reach the view with different flags. Every response is
 * logged first.
 */
package com.pelmetor.module.pay.presenter;

import com.pelmetor.net.bean.PrepayResult;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.utils.LogUtils;

class PrepayResultCallback extends BaseCallback<PrepayResult> {
    final PayChannelPresenter presenter;
    PrepayResultCallback(PayChannelPresenter presenter, String appKey, String sessionKey){
        super(appKey,sessionKey);
        this.presenter=presenter;

    }
    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }


    @Override
    public void onSuccess(ApiResponse<PrepayResult> apiResponse) {
        LogUtils.logResponse(apiResponse);
        if (presenter.view != null) {
            if(apiResponse.isSuccess()){
                PrepayResult data=apiResponse.getData();
                presenter.view.showPrepayResult(data,apiResponse.getMessage());
            }else{
                presenter.view.showPrepayResult(apiResponse.getMessage(),0);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
        if (presenter.view != null) {
            presenter.view.showPrepayResult(e.getMessage(),1);
        }
    }

}
