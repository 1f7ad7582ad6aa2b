/*
 * Turns the response to a channel-list request into one call on the presenter's view: showChannels
 * for a successful, non-empty list, and showError in every other case. Each path first checks that
 * the presenter still holds a view, so a response that arrives once the view is gone is dropped.
 * Transport failures are logged before their message is shown.
 */
package com.pelmetor.module.pay.presenter;

import com.pelmetor.net.bean.ChannelItem;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.utils.LogUtils;

import java.util.List;

//请求充值渠道
class ChannelListCallback extends BaseCallback<List<ChannelItem>> {
    final ChannelListPresenter presenter;
    ChannelListCallback(ChannelListPresenter presenter, String appKey, String sessionKey){
        super(appKey,sessionKey);
        this.presenter=presenter;

    }
    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }


    @Override
    public void onSuccess(ApiResponse<List<ChannelItem>> apiResponse) {
        if (presenter.view == null) {
            return;
        }
        if (apiResponse != null ) {
            if(apiResponse.isSuccess()){
                List<ChannelItem> data=apiResponse.getData();
                if(data==null){
                    presenter.view.showError(apiResponse.getMessage());
                    return;
                }
                // Only a non-null list reaches here; an empty list falls through to the generic
                // load-failure text below rather than showing an empty grid.
                if(data!=null&&data.size()>0){
                    presenter.view.showChannels(apiResponse.getMessage(), data);
                    return;
                }
            }else{
                presenter.view.showError(apiResponse.getMessage());
                return;
            }
        }
        presenter.view.showError("加载数据失败");

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logException(new Exception(e));
        if (presenter.view != null) {
            presenter.view.showError(e.getMessage());
        }
    }
}
