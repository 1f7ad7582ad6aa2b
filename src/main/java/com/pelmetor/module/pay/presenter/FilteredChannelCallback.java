/*
 * Handles the response enqueued by PayChannelPresenter.createOrder. The returned channel list is
 * narrowed to enabled entries and shown, and every other outcome goes to the view's
 * showChannelError. The view is checked first so that late responses are ignored, and transport
 * errors are logged before their message is shown.
 */
package com.pelmetor.module.pay.presenter;

import com.pelmetor.net.bean.PayChannel;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.utils.LogUtils;

import java.util.List;

class FilteredChannelCallback extends BaseCallback<List<PayChannel>> {
    final PayChannelPresenter presenter;
    FilteredChannelCallback(PayChannelPresenter presenter, String appKey, String sessionKey){
        super(appKey,sessionKey);
        this.presenter=presenter;

    }
    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }


    @Override
    public void onSuccess(ApiResponse<List<PayChannel>> apiResponse) {
        if (presenter.view == null) {
            return;
        }
        if (apiResponse != null ) {
            if(apiResponse.isSuccess()){
                List<PayChannel> data=apiResponse.getData();
                if(data==null){
                    presenter.view.showChannelError(apiResponse.getMessage());
                    return;
                }
                // filterEnabledChannels keeps only entries with status "1". Two entries that both
                // have status "0" therefore yield an empty list, which falls through to the
                // generic failure message instead of reaching showChannels.
                data=presenter.filterEnabledChannels(data);
                if(data!=null&&data.size()>0){
                    presenter.view.showChannels(apiResponse.getMessage(), data);
                    return;
                }
            }else{
                presenter.view.showChannelError(apiResponse.getMessage());
                return;
            }
        }
        presenter.view.showChannelError("加载数据失败");

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logException(new Exception(e));
        if (presenter.view != null) {
            presenter.view.showChannelError(e.getMessage());
        }
    }
}
