/*
 * PaymentFragment calls pay once its activity exists and calls cancel from onDestroy.
 */
package com.pelmetor.module.pay.contract;

import com.pelmetor.common.PaymentInfo;
import com.pelmetor.net.bean.PayChannel;

/**
 * Presenter side of the pay page (PaymentPresenter).
 */
public interface PaymentContract {
    void init();

    void pay(PayChannel channel, PaymentInfo paymentInfo);

    void cancel();
}
