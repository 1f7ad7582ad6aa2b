package com.pelmetor.net.bean;

/**
 * Reply of PayChannelPresenter.submitPay; only its message is read.
 */
public class OrderStatus {
}
