/*
 * Serializable, so a channel can travel in an Intent or Bundle. code and payType can be changed
 * after loading, while status and typeCode are read-only here.
 */
package com.pelmetor.net.bean;

import java.io.Serializable;

/**
 * A pay channel; status "1" means enabled. typeCode and payType choose how it is paid.
 */
public class PayChannel implements Serializable {
    private String code;
    private String status;
    private String typeCode;
    private String payType;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getStatus() { return status; }

    public String getTypeCode() { return typeCode; }

    public String getPayType() { return payType; }

    public void setPayType(String payType) { this.payType = payType; }
}
