/*
 * Carries one payment request as plain fields. Only appId, appKey, amount, uid and billNo have
 * setters; the other fields have none here and stay null or 0 unless filled some other way.
 */
package com.pelmetor.pay;

/**
 * Payment request from the game (or the fusion framework), read by PaymentInfo.create and
 * LocalTestHelper.forwardPayment. amount is a numeric string.
 */
public class SjyxPaymentInfo {
    private int appId;
    private String appKey;
    private String agent;
    private String serverId;
    private String oritation;
    private String billNo;
    /**
     * amount is text, so each reader must parse it, and a value that is not numeric fails at that
     * point, not here.
     */
    private String amount;
    private String extraInfo;
    private String subject;
    private String uid;
    /**
     * isTest is text rather than a boolean.
     */
    private String isTest;
    private String gameMoney;
    /**
     * multiple is an int and is 0 unless filled.
     */
    private int multiple;
    private String rolename;
    private String level;
    private String roleid;
    private String gameuid;
    private String productname;
    private String productId;

    public int getAppId() { return appId; }
    public String getAppKey() { return appKey; }
    public String getAgent() { return agent; }
    public String getServerId() { return serverId; }
    public String getOritation() { return oritation; }
    public String getBillNo() { return billNo; }
    public String getAmount() { return amount; }
    public String getExtraInfo() { return extraInfo; }
    public String getSubject() { return subject; }
    public String getUid() { return uid; }
    public String getIsTest() { return isTest; }
    public String getGameMoney() { return gameMoney; }
    public int getMultiple() { return multiple; }
    public String getRolename() { return rolename; }
    public String getLevel() { return level; }
    public String getRoleid() { return roleid; }
    public String getGameuid() { return gameuid; }
    public String getProductname() { return productname; }
    public String getProductId() { return productId; }

    /**
     * These five setters let code rewrite the app, key, amount, user and bill number of a request
     * before passing it on.
     */
    public void setAppId(int appId) { this.appId = appId; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setUid(String uid) { this.uid = uid; }
    public void setBillNo(String billNo) { this.billNo = billNo; }
}
