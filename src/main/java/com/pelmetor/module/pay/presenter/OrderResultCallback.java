/*
 * Turns an order response into either the order's id and number for the PaymentPresenter's view or
 * an error message. A response counts as an order only when it is both successful and carries
 * data. The view check comes first, so responses that arrive after the view is cleared are
 * dropped.
 */
package com.pelmetor.module.pay.presenter;

import com.pelmetor.net.bean.OrderInfo;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.utils.LogUtils;

class OrderResultCallback extends BaseCallback<OrderInfo> {
    final PaymentPresenter presenter;
    OrderResultCallback(PaymentPresenter presenter,String appKey,String sessionKey){
        super(appKey,sessionKey);
        this.presenter=presenter;

    }
    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }


    @Override
    public void onSuccess(ApiResponse<OrderInfo> apiResponse) {
        if (presenter.view == null) {
            return;
        }
        if(apiResponse.isSuccess()){
            OrderInfo data=apiResponse.getData();
            if(data!=null){
                presenter.view.showOrderResult(data.getOrderId(),data.getOrderNo());
                return;
            }
        }
        // Reached for a failed response and also for a successful one without data; in the second
        // case the server's message is shown as an error.
        presenter.view.showError(apiResponse.getMessage());
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
        if (presenter.view != null) {
            presenter.view.showError(e.getMessage());
        }
    }
}
