/*
 * Offers only order creation and cancel. The reply to createOrder supplies the channels, and
 * cancel stops that request.
 */
package com.pelmetor.module.pay.contract;

import android.content.Context;

import com.pelmetor.common.PaymentInfo;

/**
 * Presenter side of the channel grid (ChannelListPresenter).
 */
public interface ChannelListContract {
    void createOrder(Context context, String serverId, String product, PaymentInfo paymentInfo);

    void cancel();
}
