/*
 * Stores the channel under the "channel" key, which PaymentFragment.onActivityCreated reads back.
 * PayChannel must be Serializable for putSerializable.
 */
package com.pelmetor.module.pay.ui;

import android.os.Bundle;

import com.pelmetor.net.bean.PayChannel;

/**
 * Makes the page that pays through a chosen channel.
 */
final class PayPageFactory {
    static PaymentFragment createPage(PayChannel channel) {
        PaymentFragment page = new PaymentFragment();
        Bundle args = new Bundle();
        args.putSerializable("channel", channel);
        page.setArguments(args);
        return page;
    }
}
