/*
 * Holds the two values behind getters only; nothing in this class sets them.
 */
package com.pelmetor.net.bean;

/**
 * A created order: its id and number.
 */
public class OrderInfo {
    private String orderId;
    private String orderNo;

    public String getOrderId() { return orderId; }

    public String getOrderNo() { return orderNo; }
}
