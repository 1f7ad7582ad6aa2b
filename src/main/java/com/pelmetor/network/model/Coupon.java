/*
 * Serializable so it can travel with its PaymentInfo. discountAmount has no setter and is 0 when
 * the reply leaves it out.
 */
package com.pelmetor.network.model;

import java.io.Serializable;

/**
 * A coupon attached to a PaymentInfo; its discount is taken off the amount of a coupon pay.
 */
public class Coupon implements Serializable {
    private float discountAmount;

    public float getDiscountAmount() { return discountAmount; }
}
