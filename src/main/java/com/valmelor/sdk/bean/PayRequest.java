/*
 * Carries a purchase's product, role and server details. validate checks the required fields
 * before use. The data leaves the object only as JSON or as a map, both built by KYUtils from the
 * fields.
 */
package com.valmelor.sdk.bean;

import android.text.TextUtils;

import com.valmelor.sdk.util.KYUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 支付请求，price 单位为分
 */
public class PayRequest implements Serializable {
    /**
     * In fen, so 600 means 6.00 yuan; validate rejects 0 and negative values.
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String orderId;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private int buyNum;
    private int coinNum;
    /**
     * productDesc, roleName, roleLevel, serverName, buyNum, coinNum and extension are never
     * checked, so they may be empty or zero.
     */
    private String extension;

    public static String toJson(PayRequest request) {
        return KYUtils.GSON.toJson(request);
    }

    /**
     * @return 第一个不合法的参数说明，全部合法时返回 null
     */
    public String validate() {
        // The checks run in this order and stop at the first failure. With price 0 and no
        // productId, only the price message comes back.
        if (price <= 0) return "price 必须大于0";
        if (TextUtils.isEmpty(productId)) return "productId 不能为空";
        if (TextUtils.isEmpty(productName)) return "productName 不能为空";
        if (TextUtils.isEmpty(orderId)) return "orderId 不能为空";
        if (TextUtils.isEmpty(roleId)) return "roleId 不能为空";
        if (TextUtils.isEmpty(serverId)) return "serverId 不能为空";
        return null;
    }

    public Map<String, Object> toMap() {
        return KYUtils.toMap(this);
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // Logging or concatenating a request prints its full JSON.
        return toJson(this);
    }
}
