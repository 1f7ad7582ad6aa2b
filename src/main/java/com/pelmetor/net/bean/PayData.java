/*
 * Read-only fields; subclasses such as PayResult inherit both getters unchanged.
 */
package com.pelmetor.net.bean;

/**
 * Reply of a pay request: the order it made and that order's status as the server gives it.
 */
public class PayData {
    private String orderNo;
    private String status;

    public String getOrderNo() { return orderNo; }

    public String getStatus() { return status; }
}
