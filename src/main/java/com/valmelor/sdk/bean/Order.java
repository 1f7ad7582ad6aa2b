/*
 * Order reply. orderId and status have no setters and keep whatever parsing fills in; only
 * payWithXK can be set locally.
 */
package com.valmelor.sdk.bean;

/**
 * 下单 / 订单状态返回，status 为 1 表示已支付
 */
public class Order {
    private String orderId;
    private int status;
    private boolean payWithXK;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPayWithXK() {
        return payWithXK;
    }

    public void setPayWithXK(boolean payWithXK) {
        this.payWithXK = payWithXK;
    }
}
