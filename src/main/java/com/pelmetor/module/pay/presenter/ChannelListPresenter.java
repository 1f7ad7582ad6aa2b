/*
 * Registers itself with its view on construction, then sends order requests and keeps the current
 * ApiCall so cancel can stop it. The reply is handled by ChannelListCallback, which is given this
 * presenter, the app key and the session key.
 */
package com.pelmetor.module.pay.presenter;

import android.content.Context;

import com.pelmetor.common.PaymentInfo;
import com.pelmetor.config.GameConfig;
import com.pelmetor.module.pay.contract.ChannelListContract;
import com.pelmetor.module.pay.contract.ChannelListView;
import com.pelmetor.network.HttpClient;
import com.pelmetor.net.http.ApiCall;
import com.pelmetor.net.param.RequestParamBuilder;

import java.util.HashMap;

/**
 * 描述：充值渠道列表 (PayFragment)
 */
public class ChannelListPresenter implements ChannelListContract {
    ChannelListView view;
    /**
     * Only the latest call is kept. Calling createOrder again replaces it, so cancel reaches only
     * the newest request.
     */
    private ApiCall request;
    public ChannelListPresenter(ChannelListView view){
        this.view=view;
        this.view.setPresenter(this);
    }

    /**
     * Same order request as PayChannelPresenter.createOrder; the reply's channel list goes to
     * ChannelListCallback unfiltered.
     */
    @Override
    public void createOrder(Context context,String serverId,String product,PaymentInfo paymentInfo) {
        // The amount becomes a string by concatenation. The uid is used twice, once in the built
        // params and once as the request's first argument.
        HashMap<String,String> params=RequestParamBuilder.buildOrderParams(context,paymentInfo.getAppId(),paymentInfo.getAmount()+"",serverId,product,paymentInfo.getUid());
        request= HttpClient.getInstance().requestOrder(paymentInfo.getUid(),""+paymentInfo.getAppId(),paymentInfo.getAppKey(), params);
        // GameConfig.sessionKey is read now, so a key changed later does not reach this callback.
        request.enqueue(new ChannelListCallback(this,paymentInfo.getAppKey(),GameConfig.sessionKey));
    }

    @Override
    public void cancel() {
        if(request!=null){
            request.cancel();
        }
    }
}
