/*
 * Results come back through ChannelView: channel lists through showChannels or showChannelError,
 * and payment outcomes through the two showPrepayResult forms.
 */
package com.pelmetor.module.pay.contract;

import android.content.Context;

import com.pelmetor.common.PaymentInfo;
import com.pelmetor.net.bean.PayChannel;

/**
 * Presenter side of the pay channel screen (PayChannelPresenter).
 */
public interface ChannelContract {
    void init();

    void loadChannels(Context context, PaymentInfo paymentInfo);

    void submitPay(Context context, PayChannel channel, PaymentInfo paymentInfo);

    void createOrder(Context context, String serverId, String product, PaymentInfo paymentInfo);

    void cancel();
}
