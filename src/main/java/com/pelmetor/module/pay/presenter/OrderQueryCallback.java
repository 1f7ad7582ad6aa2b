/*
 * Reports the result of the pay request that PayChannelPresenter.submitPay enqueues. A successful
 * response passes its message to showOrderStatus, while a failed response or a transport error
 * goes to showChannelError. The OrderStatus data itself is never read, and nothing is shown once
 * the presenter has no view.
 */
package com.pelmetor.module.pay.presenter;

import com.pelmetor.net.bean.OrderStatus;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.utils.LogUtils;

class OrderQueryCallback extends BaseCallback<OrderStatus> {
    final PayChannelPresenter presenter;
    OrderQueryCallback(PayChannelPresenter presenter,String appKey,String sessionKey){
        super(appKey,sessionKey);
        this.presenter=presenter;

    }
    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }


    @Override
    public void onSuccess(ApiResponse<OrderStatus> apiResponse) {
        if (presenter.view != null) {
            if(apiResponse.isSuccess()){
                presenter.view.showOrderStatus(apiResponse.getMessage());
            }else{
                presenter.view.showChannelError(apiResponse.getMessage());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
        if (presenter.view != null) {
            presenter.view.showChannelError(e.getMessage());
        }
    }
}
