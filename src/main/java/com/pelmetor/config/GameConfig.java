/*
 * Holds the SDK's constants and its shared mutable state: fixed mode, type, request-code and
 * channel identifiers, plus static fields that init, login and payment code read and overwrite.
 * applyLoginResult copies an init response into these fields and, when the response has an exit
 * dialog, stores its two URLs in shared preferences. saveUserCredentials fills one map, and
 * clearCache and reset empty maps. The static initializer fills channelSmsTypeMap once, when the
 * class loads and before any caller can read it. Because every field is static, a value set by one
 * flow stays visible to all others until it is overwritten or reset.
 */
package com.pelmetor.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmetor.network.model.Coupon;
import com.pelmetor.network.model.InitData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide SDK state kept in static fields. Nothing here is synchronized or volatile.
 * PelmetorSdk.getInstance only logs a stack trace when it is called off the main thread.
 */
public class GameConfig {
	public static final int defaultMode = 1;
	public static final int modeFourth = 4;
	public static final int modeSecond = 2;
	public static final int modeThird = 3;
	/**
	 * These request codes are declared here, but PelmetorSdk.startPayment opens the payment screen
	 * with its own PAY_REQUESTCODE of 49001, not requestCodePay.
	 */
	public static final int requestCodeLogin = 10001;
	public static final int requestCodePay = 10002;
	public static final int typeEight = 8;
	public static final int typeFour = 4;
	public static final int typeSeven = 7;
	public static final String payTypeLimited = "xianding";
	public static final String payTypeGeneral = "tongyong";
	/**
	 * appId and appKey are overwritten by PelmetorSdk.init2, and again by every startPayment from
	 * its PaymentInfo.
	 */
	public static int appId = 0;
	public static String appKey = "";
	public static int sdkBuildNumber = 218;
	public static String signKey = "YOUR_SIGN_KEY";
	/**
	 * Written from the login response by PelmetorSdk.handleLoginResult and emptied again by
	 * PelmetorSdk.clearLoginState.
	 */
	public static String sessionKey = "";
	public static int payAppId = 0;
	public static boolean isReady = true;
	/**
	 * Only applyLoginResult sets this to true in the code here, and nothing here sets it back, so
	 * reset() leaves it true.
	 */
	public static boolean isInitDone = false;
	public static int retryCount = 0;
	/**
	 * These three flags are copied from LoginData on a successful login and are set back to false
	 * by PelmetorSdk.clearLoginState.
	 */
	public static boolean isNameVerified = false;
	public static boolean isAdultUser = false;
	public static boolean isPhoneBound = false;
	public static String sdkUserId = "";
	public static String sdkUserToken = "";
	public static String sdkTimestamp = "";
	public static String sdkSign = "";
	public static String sdkUserType = "";
	public static String payAppKey = "";
	public static String agentName = "";
	/**
	 * Holds the login token after handleLoginResult succeeds; clearLoginState sets it back to the
	 * empty string.
	 */
	public static String accessToken = "";
	public static String sessionId = "";
	public static boolean isPaying = false;
	public static boolean isSdkPaused = false;
	public static boolean isExiting = false;
	public static String packageName = "";
	public static int appVersionCode = 0;
	public static String appVersionName = "";
	public static boolean isVisible = true;
	public static String serviceContact = "";
	public static String serviceContact2 = "";
	public static String agreementUrl = "";
	public static String loginSign = "";
	public static final String channel49App = "49app";
	public static final String channelPlatform = "platform";
	public static final String channelGive = "give";
	public static final String channelGoogleWallet = "googlewallet";
	public static final String channelMol = "mol";
	public static final String channel19pay = "19pay";
	public static final String channelMo9 = "mo9";
	public static final String channel163 = "163";
	public static final String channel19pay10086 = "19pay10086";
	public static final String channel19payChinaUnicom = "19paychinaunicom";
	public static final String channel19payCt = "19payct";
	public static final String channelJunnet = "junnet";
	public static final String channelNewMobileCard = "NewMobileCard";
	public static final String channelQq = "qq";
	public static final String channelSnda = "snda";
	public static final String channelWanmei = "wanmei";
	public static final String channelYeepayGameCard = "YeepayGameCard";
	public static final String channel49sp = "49sp";
	public static final String channelOtherpay = "otherpay";
	public static final String channelOtherpay1 = "otherpay1";
	public static final String channelOtherpay2 = "otherpay2";
	public static final String channelOtherpay3 = "otherpay3";
	/**
	 * These are defaults until applyLoginResult runs. loginTypes starts at 3 and is then replaced
	 * by the init response's value, or by 0 when productCode is gs or haiwai.
	 */
	public static boolean needAgeCheck = false;
	public static int loginTypes = 3;
	/**
	 * Both exit URLs stay null until an init response carries an exit dialog.
	 */
	public static String exitImageUrl = null;
	public static String exitPageUrl = null;
	public static String zeroCode = "0000000000000000000";
	public static final int versionCode = 102;
	public static final String sdkVersion = "8.1";
	public static final String fullVersion = "8.2.1_jw2";
	/**
	 * PelmetorSdk.getSdkVersion returns this value, not sdkVersion or fullVersion.
	 */
	public static final String platformCode = "32";
	public static final String stateIdle = "0";
	public static final String stateActive = "1";
	public static final String stateClosed = "2";
	public static final String bindStatusNone = "0";
	public static final String bindStatusBound = "1";
	public static final String exitStatusNone = "0";
	public static final String exitStatusSelect = "1";
	public static final String exitStatusNormal = "2";
	public static final String exitStatusForce = "3";
	public static final String gameTimeKey = "com.game.time";
	/**
	 * PelmetorSdk.handleLoginResult and showWelcome compare productCode with brandGs and brandJbg.
	 * Neither comparison matches while productCode is "jw2", so login tips and the welcome overlay
	 * are never suppressed by brand.
	 */
	public static final String brandJbg = "jbg";
	public static final String brandGs = "gs";
	public static final String brandPelmetor = "pelmetor";
	public static final String productCode = "jw2";
	public static final String alipayChannelName = new String(new char[]{97, 108, 105, 112, 97, 'y'});
	public static final String alipayQuickChannel = new String(new char[]{97, 108, 105, 112, 97, 'y', 'Q', 'u', 105, 'c', 107});
	public static final String alipayQuickChannelCap = new String(new char[]{'A', 'l', 105, 112, 97, 'y', 'Q', 'u', 105, 'c', 'k'});
	public static final String newAlipayChannel = new String(new char[]{'N', 'e', 'w', 'A', 'l', 105, 112, 97, 'y'});
	public static final String alipayQuickWapChannel = new String(new char[]{97, 'l', 105, 112, 97, 'y', 'Q', 'u', 105, 'c', 'k', 'W', 'a', 'p'});
	public static final String alipayQuickWapChannelLower = new String(new char[]{97, 'l', 105, 112, 97, 'y', 'q', 'u', 105, 'c', 'k', 'w', 'a', 'p'});
	public static final String wechatChannel = new String(new char[]{'w', 'e', 99, 'h', 97, 't'});
	public static final String yeepayChannel = new String(new char[]{'y', 'e', 'e', 'p', 97, 'y'});
	public static final String yeepayOneKeyChannel = new String(new char[]{'y', 'e', 'e', 'p', 97, 'y', 'O', 'n', 'e', 'k', 'e', 'y'});
	public static final String yeepayOneKeyDepositChannel = new String(new char[]{'y', 'e', 'e', 'p', 97, 'y', 'O', 'n', 'e', 'k', 'e', 'y', 'd', 'e', 'p', 'o', 's', 'i', 't'});
	/**
	 * Shared list of coupons. Nothing here clears it, and reset() leaves it untouched.
	 */
	public static List<Coupon> paymentList = new ArrayList();

	/**
	 * cachedValues is emptied by both clearCache and reset. userCredentials is filled only by
	 * saveUserCredentials, and loginParams gets userName and password from applyLoginResult.
	 */
	public static Map<String, String> cachedValues = new HashMap<>();
	public static Map<String, String> userCredentials = new HashMap<>();
	public static Map<String, Object> loginParams = new HashMap<>();
	/**
	 * Maps a payment channel id to a short code; a channel that is not listed gives null from get.
	 * An initial capacity of 18 becomes a table of 32 with a threshold of 24, so the 20 entries
	 * added below never trigger a resize.
	 */
	public static final Map<String, String> channelSmsTypeMap = new HashMap<>(18);

	/**
	 * Runs once at class load. Some keys come from the char-array constants above.
	 * alipayQuickChannel, alipayQuickWapChannel and newAlipayChannel share one value, as do
	 * channelGive and channelPlatform, so the map cannot be inverted to recover a single channel
	 * from a code.
	 */
	static
	{
		channelSmsTypeMap.put(channel163, "sj_yi");
		channelSmsTypeMap.put(channel19pay10086, "sj_yd");
		channelSmsTypeMap.put(channel19payChinaUnicom, "sj_lt");
		channelSmsTypeMap.put(channel19payCt, "sj_dx");
		channelSmsTypeMap.put(alipayQuickChannel, "sj_zfb");
		channelSmsTypeMap.put(alipayQuickWapChannel, "sj_zfb");
		channelSmsTypeMap.put(channelGive, "sj_ptb");
		channelSmsTypeMap.put(channelJunnet, "sj_junka");
		channelSmsTypeMap.put(newAlipayChannel, "sj_zfb");
		channelSmsTypeMap.put(channelNewMobileCard, "sj_k");
		channelSmsTypeMap.put(channelPlatform, "sj_ptb");
		channelSmsTypeMap.put(channelQq, "sj_qqcz");
		channelSmsTypeMap.put(channelSnda, "sj_sd");
		channelSmsTypeMap.put(channelWanmei, "sj_wmsj");
		channelSmsTypeMap.put(wechatChannel, "sj_wxzf");
		channelSmsTypeMap.put(channelYeepayGameCard, "sj_dk");
		channelSmsTypeMap.put(yeepayOneKeyChannel, "sj_visa");
		channelSmsTypeMap.put(yeepayOneKeyDepositChannel, "sj_yl");
		channelSmsTypeMap.put(channelGoogleWallet, "sj_googlewallet");
		channelSmsTypeMap.put(channelMol, "sj_mol");
	}

	/**
	 * Empties only cachedValues, so credentials and login params survive; reset() clears all three
	 * maps.
	 */
	public static void clearCache()
	{
		cachedValues.clear();
	}

	/**
	 * Copies the init response into static state. Setting isInitDone here is what lets
	 * PelmetorSdk.login proceed. With productCode fixed at "jw2", neither brand check matches, so
	 * needAgeCheck and loginTypes both come from initData.
	 */
	public static void applyLoginResult(Context context, InitData initData)
	{
		loginParams.put("userName", initData.getUserName());
		loginParams.put("password", initData.getPassword());
		serviceContact = initData.getServiceContact();
		serviceContact2 = initData.getServiceContact2();
		isInitDone = true;
		agreementUrl = initData.getAgreementUrl();
		loginSign = initData.getLoginSign();
		if ("haiwai".equals(productCode))
			needAgeCheck = false;
		else
			needAgeCheck = initData.isAgeCheckNeeded();

		if ((brandGs.equals(productCode)) || ("haiwai".equals(productCode)))
			loginTypes = 0;
		else
			loginTypes = initData.getLoginTypes();

		// When the response has no exit dialog, the earlier URLs in these fields and in
		// preferences are kept.
		if (initData.getExitDialog() != null)
		{
			exitImageUrl = initData.getExitDialog().getImageUrl();
			exitPageUrl = initData.getExitDialog().getPageUrl();
			// Mode 0 is MODE_PRIVATE. apply() updates the in-memory preferences at once and writes
			// to disk in the background, so exitImg and exitUrl can be read straight away in this
			// process. Passing a null URL to putString removes that key.
			SharedPreferences.Editor editor = context.getSharedPreferences("saveExitDialogUrl", 0).edit();
			editor.putString("exitImg", exitImageUrl);
			editor.putString("exitUrl", exitPageUrl);
			editor.apply();
		}
	}

	/**
	 * Overwrites any entries under the keys user, pwd and uid, so only the last saved account is
	 * held. HashMap accepts null, so null arguments are stored as they are.
	 */
	public static void saveUserCredentials(String userName, String password, String uid)
	{
		userCredentials.put("user", userName);
		userCredentials.put("pwd", password);
		userCredentials.put("uid", uid);
	}

	/**
	 * Resets the three maps and the isReady/isPaying flags only. Fields such as serviceContact,
	 * accessToken, appId and appKey keep their values.
	 */
	public static void reset()
	{
		cachedValues.clear();
		userCredentials.clear();
		loginParams.clear();
		isReady = true;
		isPaying = false;
	}
}
