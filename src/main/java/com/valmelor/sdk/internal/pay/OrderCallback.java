/*
 * Receives one order outcome: the created order, or an error code with its message.
 */
package com.valmelor.sdk.internal.pay;

import com.valmelor.sdk.bean.Order;

/**
 * 下单结果
 */
public interface OrderCallback {

    void orderSuccess(Order order);

    void orderFailure(int code, String msg);
}
