package com.pelmetor.module.pay.presenter;

import com.pelmetor.net.bean.PayData;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;

/**
 * Relays the outcome of the pay request that PaymentPresenter.submitOtherPay enqueues for the
 * otherpay pay types. Success shows the PayData, a failed response shows its server message, a
 * missing response shows a fixed load-failure text, and nothing is shown once the view is null.
 */
class OtherPayCallback extends BaseCallback<PayData> {
    final PaymentPresenter presenter;
    OtherPayCallback(PaymentPresenter presenter,String appKey,String sessionKey){
        super(appKey,sessionKey);
        this.presenter=presenter;
    }
    @Override
    public void onCompleted() {

    }

    @Override
    public void onSuccess(ApiResponse<PayData> apiResponse) {
        if(presenter.view!=null){
            if(apiResponse!=null&&apiResponse.isSuccess()){
                PayData data=apiResponse.getData();
                // The data is passed on unchecked, so a successful response without a body hands
                // null to showResult.
                presenter.view.showResult(data);
            }else if(apiResponse==null){
                presenter.view.showError("加载数据失败");
            }else{
                presenter.view.showError(apiResponse.getMessage());
            }

        }
    }

    @Override
    public void onError(Throwable e) {
        if (presenter.view != null) {
            presenter.view.showError(e.getMessage());
        }
    }
}
