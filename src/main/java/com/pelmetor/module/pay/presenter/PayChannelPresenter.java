/*
 * Drives the channel screen. Each request method builds parameters from the PaymentInfo and global
 * GameConfig values, starts one HttpClient call, and enqueues a callback that writes back through
 * the package-visible view field. loadChannels is answered by PrepayResultCallback, submitPay by
 * OrderQueryCallback and createOrder by FilteredChannelCallback. Only the latest call is stored,
 * so cancel stops just that one.
 */
package com.pelmetor.module.pay.presenter;

import android.content.Context;

import com.pelmetor.common.PaymentInfo;
import com.pelmetor.config.GameConfig;
import com.pelmetor.module.pay.contract.ChannelContract;
import com.pelmetor.module.pay.contract.ChannelView;
import com.pelmetor.network.HttpClient;
import com.pelmetor.net.bean.PayChannel;
import com.pelmetor.net.http.ApiCall;
import com.pelmetor.http.RequestParams;
import com.pelmetor.net.http.RequestSigner;
import com.pelmetor.http.SignedParams;
import com.pelmetor.net.param.RequestParamBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：充值渠道相关逻辑控制
 */
public class PayChannelPresenter implements ChannelContract {
    /**
     * Package-visible so that the callbacks in this package can read it; they skip their view
     * calls when it is null.
     */
    ChannelView view;
    RequestSigner dataSource=null;
    private ApiCall request;
    public PayChannelPresenter(ChannelView view){
        this.view=view;
        this.view.setPresenter(this);
        dataSource= RequestParams.getInstance().createInstance(SignedParams.class);
    }

    /**
     * Returns a new list of the channels whose status is exactly the string "1", in input order.
     * Null or empty input gives null rather than an empty list. A channel with a null status is
     * left out, because the comparison starts from the literal.
     */
    final List<PayChannel> filterEnabledChannels(List<PayChannel> multiChannels){
        List<PayChannel> data=null;
        if(multiChannels!=null&&multiChannels.size()>0){
            data=new ArrayList<PayChannel>(multiChannels.size());
            for(PayChannel channel:multiChannels){
                if("1".equals(channel.getStatus())){
                    data.add(channel);
                }
            }
        }
        return data;
    }
    @Override
    public void init() {

    }

    @Override
    public void loadChannels(Context context, PaymentInfo paymentInfo) {
        HashMap<String,String> params=RequestParamBuilder.buildChannelParams(context, paymentInfo.getAppId(), paymentInfo.getUid(), GameConfig.agentName);
        // Assigning request replaces any earlier call, so a later cancel reaches only this one.
        request= HttpClient.getInstance().requestChannels(paymentInfo.getUid(),""+paymentInfo.getAppId(),paymentInfo.getAppKey(), params);
        request.enqueue(new PrepayResultCallback(this,paymentInfo.getAppKey(),GameConfig.sessionKey));
    }

    @Override
    public void submitPay(Context context, PayChannel channel,PaymentInfo paymentInfo) {
        HashMap<String,String> params=RequestParamBuilder.buildPaymentParams(GameConfig.payAppId, paymentInfo, paymentInfo.getAmount(), channel.getCode());
        request= HttpClient.getInstance().requestPay(paymentInfo.getUid(),""+paymentInfo.getAppId(),paymentInfo.getAppKey(),  params);
        request.enqueue(new OrderQueryCallback(this,paymentInfo.getAppKey(),GameConfig.sessionKey));

    }

    @Override
    public void createOrder(Context context,String serverId,String product,PaymentInfo paymentInfo) {
        HashMap<String,String> params=RequestParamBuilder.buildOrderParams(context,paymentInfo.getAppId(),paymentInfo.getAmount()+"",serverId,product,paymentInfo.getUid());
        request= HttpClient.getInstance().requestOrder(paymentInfo.getUid(),""+paymentInfo.getAppId(),paymentInfo.getAppKey(), params);
        request.enqueue(new FilteredChannelCallback(this,paymentInfo.getAppKey(),GameConfig.sessionKey));
    }

    @Override
    public void cancel() {

        if(request!=null){
            request.cancel();
        }
    }


}
