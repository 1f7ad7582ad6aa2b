/*
 * showResult gets the pay outcome, showOrderResult gets the order's id and number, and showError
 * gets a message to display.
 */
package com.pelmetor.module.pay.contract;

import com.pelmetor.net.bean.PayData;

/**
 * View side of PaymentContract (PaymentFragment).
 */
public interface PaymentView {
    void setPresenter(PaymentContract presenter);

    void showResult(PayData data);

    void showOrderResult(String orderId, String orderNo);

    void showError(String message);
}
