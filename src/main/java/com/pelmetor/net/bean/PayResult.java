package com.pelmetor.net.bean;

/**
 * Reply of a discounted pay; read as a PayData.
 */
public class PayResult extends PayData {
}
