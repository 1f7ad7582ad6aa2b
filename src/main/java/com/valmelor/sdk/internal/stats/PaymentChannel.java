/*
 * Fixed set of payment methods passed with a successful-payment statistic.
 */
package com.valmelor.sdk.internal.stats;

/**
 * 支付渠道 (支付成功统计用)
 */
public enum PaymentChannel {
    ALIPAY, WECHAT, UNIONPAY, OTHER
}
