/*
 * Serializable payment request model that create fills from an SjyxPaymentInfo by copying its
 * order, role and product fields and deriving the amount and order type. Every field has a getter,
 * but only agent, amount, app id and key, bill number, coupon, game uid, order type, product name,
 * type and uid have setters. The remaining fields cannot change once create returns.
 */
package com.pelmetor.common;

import com.pelmetor.network.model.Coupon;
import com.pelmetor.pay.SjyxPaymentInfo;

import java.io.Serializable;

public final class PaymentInfo implements Serializable {



	private String agent;

	/**
	 * Held as a float, so a decimal amount such as 0.1 is stored approximately.
	 */
	private float amount;

	private int appId;

	private String appKey;

	private String billNo;

	/**
	 * create never fills this field, so it stays null until setCoupon is called.
	 */
	private Coupon coupon ;
	
	private String extraInfo;

	private String gameMoney;

	private String gameuid;

	private String isTest;

	private String level;

	private int multiple;

	/**
	 * Defaults to "0"; create always overwrites it based on the uid.
	 */
	private String orderType = "0";

	private String oritation;

	private String productId;

	private String productname;

	private String roleid;

	private String rolename;

	private String serverId;

	private String subject;

	/**
	 * Starts at 1 and create leaves it alone, so only setType changes it.
	 */
	private int type = 1;

	private String uid;

	/**
	 * Copies the fields one by one from the source object, so a new field added to SjyxPaymentInfo
	 * is not carried over until it is added here.
	 */
	public static PaymentInfo create(SjyxPaymentInfo info) {
		PaymentInfo paymentInfo = new PaymentInfo();
		paymentInfo.appId = info.getAppId();
		paymentInfo.appKey = info.getAppKey();
		paymentInfo.agent = info.getAgent();
		paymentInfo.serverId = info.getServerId();
		paymentInfo.oritation = info.getOritation();
		paymentInfo.billNo = info.getBillNo();
		// The amount arrives as text; "6.00" becomes 6.0f, while null or non-numeric text throws
		// and create fails.
		paymentInfo.amount = Float.parseFloat(info.getAmount());
		paymentInfo.extraInfo = info.getExtraInfo();
		paymentInfo.subject = info.getSubject();
		paymentInfo.uid = info.getUid();
		paymentInfo.isTest = info.getIsTest();
		paymentInfo.gameMoney = info.getGameMoney();
		paymentInfo.multiple = info.getMultiple();
		paymentInfo.rolename = info.getRolename();
		paymentInfo.level = info.getLevel();
		paymentInfo.roleid = info.getRoleid();
		paymentInfo.gameuid = info.getGameuid();
		paymentInfo.productname = info.getProductname();
		paymentInfo.productId = info.getProductId();
		// A missing uid (null or "") marks the order type as "1" and any non-empty uid as "0"; for
		// example, uid "" gives "1" and uid "u42" gives "0".
		paymentInfo.orderType = (info.getUid() == null || "".equals(info.getUid())) ? "1" : "0";
		
		return paymentInfo;
	}

	public String getAgent() {
		return agent;
	}

	public float getAmount() {
		return amount;
	}

	public int getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getBillNo() {
		return billNo;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getGameMoney() {
		return gameMoney;
	}

	public String getGameuid() {
		return gameuid;
	}

	public String getIsTest() {
		return isTest;
	}

	public String getLevel() {
		return level;
	}

	public int getMultiple() {
		return multiple;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getOritation() {
		return oritation;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductname() {
		return productname;
	}

	public String getRoleid() {
		return roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public String getServerId() {
		return serverId;
	}

	public String getSubject() {
		return subject;
	}

	public int getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public void setAgent(final String agent) {
		this.agent = agent;
	}

	public void setAmount(final float amount) {
		this.amount = amount;
	}

	public void setAppId(final int appId) {
		this.appId = appId;
	}

	public void setAppKey(final String appKey) {
		this.appKey = appKey;
	}

	public void setBillNo(final String billNo) {
		this.billNo = billNo;
	}

	public void setCoupon(final Coupon coupon) {
		this.coupon = coupon;
	}

	public void setGameuid(final String gameuid) {
		this.gameuid = gameuid;
	}

	public void setOrderType(final String orderType) {
		this.orderType = orderType;
	}

	public void setProductname(final String productname) {
		this.productname = productname;
	}

	public void setType(final int type) {
		this.type = type;
	}

	public void setUid(final String uid) {
		this.uid = uid;
	}

}
