/*
 * Relays the outcome of the pay request that PaymentPresenter.submitDiscountedPay enqueues for
 * type codes "30" and "3". Success shows the PayResult, a failed response shows its server
 * message, a missing response shows a fixed load-failure text, and nothing is shown once the
 * presenter's view is null.
 */
package com.pelmetor.module.pay.presenter;

import com.pelmetor.net.bean.PayResult;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;

class CouponFlowCallback extends BaseCallback<PayResult> {
    final PaymentPresenter presenter;
    CouponFlowCallback(PaymentPresenter presenter,String appKey,String sessionKey){
        super(appKey,sessionKey);
        this.presenter=presenter;
    }
    @Override
    public void onCompleted() {

    }

    @Override
    public void onSuccess(ApiResponse<PayResult> apiResponse) {
        if(presenter.view!=null){
            if(apiResponse!=null&&apiResponse.isSuccess()){
                PayResult data=apiResponse.getData();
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
