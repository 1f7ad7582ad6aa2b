/*
 * Serves as the game-facing SDK entry point. Most public methods first forward their arguments to
 * SdkProxy and then do their own work. init2 stores the app id and key and starts SdkInitializer.
 * login opens LoginAcivity once GameConfig.isInitDone is set, and pay and startPayment open
 * PaymentActivity for a result. The lifecycle callbacks drive statistics and a floating view, and
 * they skip the SDK's own screens. handleLoginResult turns a login response into GameConfig state
 * and posts messages to mainHandler, a MessageHandler bound to the main looper.
 */
package com.pelmetor.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.pelmetor.common.ApiListenerInfo;
import com.pelmetor.common.ExitListener;
import com.pelmetor.common.InitListener;
import com.pelmetor.common.LoginMessageInfo;
import com.pelmetor.common.PaymentInfo;
import com.pelmetor.common.UserApiListenerInfo;
import com.pelmetor.component.LoginAcivity;
import com.pelmetor.component.PaymentActivity;
import com.pelmetor.component.UserActicity;
import com.pelmetor.config.GameConfig;
import com.pelmetor.module.init.SdkInitializer;
import com.pelmetor.module.point.FloatManager;
import com.pelmetor.network.ApiUrls;
import com.pelmetor.network.AccountHttpClient;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.LoginData;
import com.pelmetor.network.model.FloatConfig;
import com.pelmetor.net.param.RequestParamBuilder;
import com.pelmetor.pay.SjyxPaymentInfo;
import com.pelmetor.user.LoginInfo;
import com.pelmetor.user.UserAccount;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.CommonUtils;
import com.pelmetor.utils.LogUtils;
import com.pelmetor.utils.LoginDialog;
import com.pelmetor.utils.PVStatistics;
import com.pelmetor.utils.SdkProxy;
import com.pelmetor.wight.CustomDialog;

import java.util.HashMap;

public class PelmetorSdk {
	static PelmetorSdk instance;
	public static final int PAY_REQUESTCODE = 49001;
	/**
	 * Holds the last activity passed to init2, login or startPayment; handleLoginResult starts the
	 * floating view on it.
	 */
	Activity currentActivity;
	private CustomDialog exitDialog;
	private String lastRole;

	/**
	 * Static, so the welcome overlay in showWelcome is attempted once per process, not once per
	 * instance.
	 */
	private static boolean isFirstResume = true;
	public static final int NOTICE_MSG = 491001;
	public static final int REAL_NAME_MSG = 491002;
	public static final int SHOW_LOGIN_TIP_MSG = 491003;
	public static final int LOGIN_SUCCESS_WHAT = 1;
	public static final int LOGIN_FAIL_WHAT = 2;
	public static final int MSG_DISPATCH_WHAT = 3;
	/**
	 * Static and replaced by each login or pay call, so only the latest listener is held.
	 */
	static ApiListenerInfo apiListener;
	static UserApiListenerInfo userApiListener;
	/**
	 * Set only in init2. saveLoginTimes writes through dialogTimesEditor, so init2 has to run
	 * before it.
	 */
	private static SharedPreferences dialogTimesPrefs;
	private static SharedPreferences.Editor dialogTimesEditor;
	public Handler mainHandler;
	PromptQueue promptQueue;

	/**
	 * Private, so getInstance is the only way in. The handler is bound to the main looper even
	 * when construction happens on another thread.
	 */
	private PelmetorSdk() {
		this.mainHandler = new MessageHandler(this, Looper.getMainLooper());
		this.promptQueue = new PromptQueue();
	}

	/**
	 * Creates the single instance lazily under a lock on the class. instance is checked again
	 * inside the lock, so two racing callers build only one object.
	 */
	public static PelmetorSdk getInstance() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			try {
				throw new Exception("The SDK must use in the main thread");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (instance == null) {
			synchronized (PelmetorSdk.class) {
				if (instance == null)
					instance = new PelmetorSdk();
			}
		}
		return instance;
	}

	public static void preInit(Context paramContext) {
		SdkProxy.getInstance().preInit(paramContext);
	}

	/**
	 * Forwards every argument to SdkProxy, then reports the same values through reportStatistics,
	 * using the agent name read from the context.
	 */
	public static void init3(Context context, String appid, String appkey, String channel, String channel2, String packagename, String qq, String weixin, String kefu, String wxid, String alipayid) {
		SdkProxy.getInstance().init3(context, appid, appkey, channel, channel2, packagename, qq, weixin, kefu, wxid, alipayid);
		String agent = "".equals("") ? CommonUtils.getAgentName(context) : "";
		reportStatistics(context, agent, appkey, channel, channel2, packagename, qq, weixin, kefu, wxid, alipayid);
	}

	/**
	 * On failure only a "fail" message is posted, with what 2. On success the accounts are
	 * persisted, the GameConfig login fields are filled, and what 1 is posted. The notice,
	 * real-name and login-tip messages follow, and the main handler receives them in that order.
	 */
	void handleLoginResult(ApiResponse<LoginData> response) {
		// loginData stays null on failure, so the success block below is skipped. A successful
		// response whose data is null posts no message at all.
		LoginData loginData = null;
		if (response.isSuccess()) {
			loginData = response.getData();
		} else {
			LoginMessageInfo info = new LoginMessageInfo();
			info.setResult("fail");
			info.setMessage(response.getMessage());
			sendMessage(LOGIN_FAIL_WHAT, info);
		}
		if (loginData != null) {
			UserManager.getInstance().persistAccounts();
			LoginMessageInfo msg = new LoginMessageInfo();
			// This block runs only after a successful response, so the result set here is always
			// "success".
			msg.setResult(response.isSuccess() ? "success" : "fail");
			msg.setMessage(response.getMessage());
			LogUtils.debug("dispatchKeyLogin uid is=" + loginData.getUid());
			msg.setUid(loginData.getUid());
			msg.setSign(loginData.getSign());
			msg.setUserName(loginData.getUserName());
			msg.setToken(loginData.getToken());
			msg.setUserType(loginData.getUserType());
			msg.setTimestamp(loginData.getTimestamp());
			GameConfig.accessToken = loginData.getToken();
			GameConfig.sessionKey = loginData.getSessionKey();
			GameConfig.isNameVerified = loginData.isNameVerified();
			GameConfig.isPhoneBound = loginData.isPhoneBound();
			GameConfig.isAdultUser = loginData.isAdultUser();
			UserManager.getInstance().setSocialLogin(loginData.getSocialLogin());
			sendMessage(LOGIN_SUCCESS_WHAT, msg);

			// The floating view starts only when the response carries point info, and it attaches
			// to currentActivity.
			FloatConfig pointInfo = loginData.getPointInfo();
			if (pointInfo != null)
				FloatManager.getInstance().startFloat(this.currentActivity, pointInfo);

            // a reply with no notice shows none
            if (loginData.getNotice() != null && loginData.getNotice().getContent() != null && !"".equals(loginData.getNotice().getContent()))
            {
                sendMessage(NOTICE_MSG, loginData.getNotice());
            }

            // A userType of 1 posts the real-name tip exactly as it came in the response, even
            // when that tip is null.
            if (loginData.getUserType() == 1)
            {
                sendMessage(REAL_NAME_MSG, loginData.getRealNameTip());
            }

            // Bit 2 marks a verified name and bit 1 a login tip. A verified user with a tip gives
            // 3, a verified user without one gives 2, and a user with neither gives 0, so no
            // message is posted.
            int flags = 0;
            if (GameConfig.brandGs.equals(GameConfig.productCode) || GameConfig.brandJbg.equals(GameConfig.productCode)) {
                flags = 0;
            } else {
                if (loginData.isNameVerified()) {
                    flags = 2;
                }
                if (loginData.hasLoginTip()) {
                    flags = flags | 1;
                }
            }
            if (flags != 0)
            {
                sendMessage(SHOW_LOGIN_TIP_MSG, flags);
            }
		}
	}

	/**
	 * Keys are prefixed with the user name, so user a gets a_loginTime and a_times. commit()
	 * writes synchronously on the calling thread.
	 */
	private void saveLoginTimes(String userName, String loginTime, int times) {
		dialogTimesEditor.putString(userName + "_loginTime", loginTime);
		dialogTimesEditor.putInt(userName + "_times", times);
		dialogTimesEditor.commit();
	}

	public static void initStatistics(Context paramContext) {
		SdkProxy.getInstance().initStatistics(paramContext);
		PVStatistics.getInstance(paramContext).init();
	}

	/**
	 * Returns without sending when no account is current. Otherwise it builds the request from
	 * GameConfig.appId and the arguments and sends it with enqueue, so the call returns before any
	 * reply. ReportCallback receives appKey and sessionKey as they are at send time.
	 */
	private static void reportStatistics(Context context, String agent, String appKey, String channel, String channel2, String packageName, String qq, String weixin, String kefu, String wxid, String alipayid) {
		UserAccount currentAccount = UserManager.getInstance().getCurrentAccount();
		if (currentAccount == null) {
			return;
		}
		String uid = currentAccount.uid;
		HashMap params = RequestParamBuilder.build(context, GameConfig.appId, uid, agent, appKey, channel, channel2, packageName, qq, weixin, kefu, wxid, alipayid);
		AccountHttpClient.getInstance().initAccount(uid, "" + GameConfig.appId, GameConfig.appKey, params)
				.enqueue(new ReportCallback(GameConfig.appKey, GameConfig.sessionKey));
	}
	
	/**
	 * Resets the five GameConfig fields that a successful login fills. Persisted accounts and
	 * UserManager state are left as they are.
	 */
	final void clearLoginState()
	{
		GameConfig.accessToken = "";
		GameConfig.sessionKey = "";
		GameConfig.isNameVerified = false;
		GameConfig.isPhoneBound = false;
		GameConfig.isAdultUser = false;
	}

	/**
	 * Shows the overlay with resource name sjwecome for 3000 ms, on the first call only; later
	 * calls just forward to SdkProxy.
	 */
	public static void showWelcome(Activity paramActivity) {
		SdkProxy.getInstance().showWelcome(paramActivity);

		if (isFirstResume) {
			if ((!GameConfig.brandGs.equals(GameConfig.productCode))
					&& (!GameConfig.brandJbg.equals(GameConfig.productCode))) {
				CommonUtils.showOverlayLayout(paramActivity, "sjwecome", 3000);
			}
			isFirstResume = false;
		}
	}

	/**
	 * Lifecycle callbacks return early for these SDK screens, so SdkProxy, statistics and the
	 * floating view see only the host game's activities.
	 */
	private boolean isSpecialActivity(Activity paramActivity) {
		return ((paramActivity instanceof UserActicity))
				|| ((paramActivity instanceof LoginAcivity))
				|| ((paramActivity instanceof PaymentActivity));
	}

	/**
	 * obtainMessage takes a pooled Message that already targets mainHandler. The handler processes
	 * messages later on the main looper, in the order they were posted.
	 */
	public void sendMessage(int what) {
		Message message = this.mainHandler.obtainMessage();
		message.what = what;
		this.mainHandler.sendMessage(message);
	}

	public void sendMessage(int what, Object obj) {
		Message message = this.mainHandler.obtainMessage();
		message.what = what;
		message.obj = obj;
		this.mainHandler.sendMessage(message);
	}

	/**
	 * delayMillis is a delay in milliseconds from now (callers pass 500).
	 */
	public void sendMessageDelayed(int what, Object obj,
			int delayMillis) {
		Message message = this.mainHandler.obtainMessage();
		message.what = what;
		message.obj = obj;
		this.mainHandler.sendMessageDelayed(message, delayMillis);
	}

	public void onActivityCreate(Activity paramActivity) {
		if (isSpecialActivity(paramActivity)) {
			return;
		}
		SdkProxy.getInstance().onActivityCreate(paramActivity);
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		SdkProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * SdkProxy gets the exit call first, and the SDK's own exit dialog is then shown as well,
	 * holding the listener and the activity.
	 */
	public void exit(Activity activity, ExitListener exitListener) {
		SdkProxy.getInstance().exit(activity, exitListener);
		this.exitDialog = new CustomDialog(activity,
				new ExitDialogCallback(this, exitListener, activity));
		this.exitDialog.show();
	}

	/**
	 * A null activity returns with no callback and no state change. The payment travels as a
	 * Serializable extra under jw_pay_info, with the extras class loader set so PaymentInfo can be
	 * read back. The result returns through the game's onActivityResult with PAY_REQUESTCODE.
	 */
	public void startPayment(Activity activity,
			PaymentInfo paymentInfo) {
		if (activity == null) {
			return;
		}
		this.currentActivity = activity;
		GameConfig.appId = paymentInfo.getAppId();
		GameConfig.appKey = paymentInfo.getAppKey();
		Intent intent = new Intent(activity, PaymentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("jw_pay_info", paymentInfo);
		intent.setExtrasClassLoader(PaymentInfo.class.getClassLoader());
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, PAY_REQUESTCODE);
	}

	/**
	 * The listener is stored before startPayment runs, so it is replaced even when activity is
	 * null and no screen opens.
	 */
	public void pay(Activity activity, SjyxPaymentInfo payment,
			ApiListenerInfo listener) {
		SdkProxy.getInstance().pay(activity, payment, listener);
		apiListener = listener;
		startPayment(activity, PaymentInfo.create(payment));
	}

	/**
	 * Only shows a short toast; loginInfo is ignored.
	 */
	public void loginUnavailable(Activity paramActivity, LoginInfo loginInfo) {
		Toast.makeText(paramActivity, "此接口已经不可用...", Toast.LENGTH_SHORT).show();
	}

	/**
	 * SdkProxy and currentActivity are updated before the init check, so they change even when
	 * login is refused. The listener is stored only when the login screen actually opens.
	 */
	public void login(Activity activity, LoginInfo loginInfo,
			ApiListenerInfo listener) {
		SdkProxy.getInstance().login(activity, loginInfo, listener);
		this.currentActivity = activity;
		if (!GameConfig.isInitDone) {
			Toast.makeText(activity, "请初始化游戏", Toast.LENGTH_SHORT).show();
			return;
		}
		loginInfo.setAgent(CommonUtils.getAgentName(activity));
		Intent intent = new Intent(activity, LoginAcivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("jw_login_info", loginInfo);
		apiListener = listener;
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * context must be an Activity, because it is cast to one below. Preferences, app id, key and
	 * the login dialog are all prepared before SdkInitializer.start runs.
	 */
	public void init2(Context context, int appId, String appKey,
			String agent, Boolean isDebug, InitListener initListener) {
		SdkProxy.getInstance().init2(context, appId, appKey, agent,
				isDebug, initListener);
		this.currentActivity = ((Activity) context);
		dialogTimesPrefs = this.currentActivity.getSharedPreferences(
				"saveShowDialogTimes", 0);
		dialogTimesEditor = dialogTimesPrefs.edit();
		GameConfig.appId = appId;
		GameConfig.appKey = appKey;
		SdkInitializer sdkInitializer = new SdkInitializer(context, agent,
				initListener);
		new LoginDialog(context).prepare();
		sdkInitializer.start();
	}

	public void onNewIntent(Intent intent) {
		SdkProxy.getInstance().onNewIntent(intent);
	}

	public void setUserApiListener(UserApiListenerInfo userApiListener) {
		SdkProxy.getInstance().setUserApiListener(userApiListener);
		PelmetorSdk.userApiListener = userApiListener;
	}

	public String getSdkVersion() {
		return GameConfig.platformCode;
	}

	public void onActivityStart(Activity paramActivity) {
		SdkProxy.getInstance().onActivityStart(paramActivity);
	}

	/**
	 * Stopping a host activity destroys its floating view, while onActivityPause only hides it and
	 * onActivityResume shows it again.
	 */
	public void onActivityStop(Activity paramActivity) {
		if (isSpecialActivity(paramActivity)) {
			return;
		}
		SdkProxy.getInstance().onActivityStop(paramActivity);
		FloatManager.getInstance().destroy(paramActivity);
	}

	public void onActivityResume(Activity paramActivity) {
		if (isSpecialActivity(paramActivity)) {
			return;
		}
		SdkProxy.getInstance().onActivityResume(paramActivity);
		PVStatistics.getInstance(paramActivity).onResume(paramActivity);
		FloatManager.getInstance().showFloat(paramActivity);
	}

	public void onActivityPause(Activity paramActivity) {
		if (isSpecialActivity(paramActivity)) {
			return;
		}
		SdkProxy.getInstance().onActivityPause(paramActivity);
		PVStatistics.getInstance(paramActivity).onPause(paramActivity);
		// Hosts are saved on every pause of a host activity.
		ApiUrls.getInstance().saveHosts(paramActivity);
		FloatManager.getInstance().hideFloat(paramActivity);
	}

	public void onActivityDestroy(Activity paramActivity) {
		if (isSpecialActivity(paramActivity)) {
			return;
		}
		SdkProxy.getInstance().onActivityDestroy(paramActivity);
	}

	public String getAgent(Activity paramActivity) {
		return CommonUtils.getAgentName(paramActivity);
	}
	
	/**
	 * Initializes UserManager from the activity on every call. Returns 1 only when a current
	 * account exists and is marked verified; otherwise it returns 0.
	 */
	public int isLoggedIn(Activity activity) {
		UserManager.getInstance().init(activity);
		UserAccount userAccount = UserManager.getInstance()
				.getCurrentAccount();
		if ((userAccount != null) && (userAccount.verified)) {
			return 1;
		}
		return 0;
	}
}
