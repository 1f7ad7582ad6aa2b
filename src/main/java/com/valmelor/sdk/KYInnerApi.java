/*
 * Singleton implementation of KYSDKVisitor, through which internal modules read configuration and
 * report outcomes. Getters read SdkProxy and its config. Result callbacks first update SdkProxy
 * state, then notify receivers through EventDispatcher, then record stats with
 * KYSDKStatsDispatcher. Login and order requests go to LoginDispatcher and PayHelper together with
 * the caller's callback.
 */
package com.valmelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.valmelor.sdk.bean.PayRequest;
import com.valmelor.sdk.bean.UserInfo;
import com.valmelor.sdk.delegate.KYSplashDelegate;
import com.valmelor.sdk.internal.EventDispatcher;
import com.valmelor.sdk.internal.KYSDKVisitor;
import com.valmelor.sdk.internal.LocalServiceManager;
import com.valmelor.sdk.internal.SdkProxy;
import com.valmelor.sdk.internal.floater.KYFloater;
import com.valmelor.sdk.internal.login.LoginDispatcher;
import com.valmelor.sdk.internal.login.LoginCallback;
import com.valmelor.sdk.internal.pay.OrderCallback;
import com.valmelor.sdk.internal.pay.PayHelper;
import com.valmelor.sdk.internal.stats.KYSDKStatsDispatcher;
import com.valmelor.sdk.internal.stats.PaymentChannel;

import java.util.Map;

public final class KYInnerApi implements KYSDKVisitor {

  /**
   * volatile makes the fully constructed instance visible to other threads during the
   * double-checked locking in getInstance.
   */
  private static volatile KYInnerApi sInstance;

  private KYInnerApi() {
  }

  public static KYInnerApi getInstance() {
    // The first check skips the lock once the instance exists. The second check, inside the lock,
    // stops two threads that both saw null from creating two instances.
    if (sInstance == null) {
      synchronized (KYInnerApi.class) {
        if (sInstance == null) {
          sInstance = new KYInnerApi();
        }
      }
    }
    return sInstance;
  }

  public static boolean isForceXKLogin() {
    return SdkProxy.getInstance().isForceXkLogin();
  }

  public static KYSplashDelegate newSplashDelegate() {
    return SdkProxy.getInstance().getConfig().getSplashDelegate();
  }

  public static boolean reYunReportAvailable() {
    return SdkProxy.getInstance().isRyReportAvailable();
  }

  public static void startGameActivity(Activity activity) {
    // This launches the game class held by SdkProxy from the given activity.
    Intent intent = new Intent(activity, SdkProxy.getInstance().getGameClass());
    activity.startActivity(intent);
  }

  @Override
  @NonNull
  public Context appContext() {
    return SdkProxy.getInstance().getContext();
  }

  @Override
  public int appId() {
    return SdkProxy.getInstance().getConfig().getAppId();
  }

  @Override
  public String appKey() {
    return SdkProxy.getInstance().getConfig().getAppKey();
  }

  @Override
  public void floaterToggle() {
    SdkProxy.getInstance().toggleFloater();
  }

  @Nullable
  @Override
  public Activity getGameActivity() {
    return SdkProxy.getInstance().getActivity();
  }

  @Override
  public void login(@NonNull Map<String, Object> config, @NonNull LoginCallback callback) {
    LoginDispatcher.login(config, callback);
  }

  @Override
  public void logout() {
    // SdkProxy handles the logout before EventDispatcher notifies receivers.
    SdkProxy.getInstance().logout();
    EventDispatcher.dispatchLogout();
  }

  @Override
  public void newRegister() {
    KYSDKStatsDispatcher.get().onRegister();
  }

  @Override
  public void onExitGame() {
    // The session is cleared before the exit event goes out.
    SdkProxy.getInstance().clearSession();
    EventDispatcher.dispatchExitGame();
  }

  @Override
  public void onLoginFailure() {
    EventDispatcher.dispatchLoginFailure();
  }

  @Override
  public void onLoginSuccess(@NonNull UserInfo user) {
    // The order is: the proxy records the user first, then receivers are notified, then the login
    // stat is counted.
    SdkProxy.getInstance().onLoginSuccess(user);
    EventDispatcher.dispatchLoginSuccess(user);
    KYSDKStatsDispatcher.get().onLogged();
  }

  @Override
  public void onPayFailure(int code, @NonNull String msg) {
    // Code 6001 gets the cancel toast (支付取消) and every other code gets the failure toast; both
    // paths still dispatch the original code and message. Toast.makeText needs a Looper on the
    // calling thread, so these callbacks must run on such a thread.
    if (code == 6001) {
      Toast.makeText(appContext(), "支付取消", Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(appContext(), "支付失败", Toast.LENGTH_SHORT).show();
    }
    EventDispatcher.dispatchPayFailure(code, msg);
  }

  @Override
  public void onPaySuccess(int payType) {
    // The three onPaySuccess overloads show the same toast and dispatch the same event; they
    // differ only in which stats call they make and what they pass to it.
    Toast.makeText(appContext(), "支付成功", Toast.LENGTH_SHORT).show();
    EventDispatcher.dispatchPaySuccess();
    KYSDKStatsDispatcher.get().onPay(payType);
  }

  @Override
  public void onPaySuccess(int amount, int gold, PaymentChannel paymentChannel) {
    Toast.makeText(appContext(), "支付成功", Toast.LENGTH_SHORT).show();
    EventDispatcher.dispatchPaySuccess();
    KYSDKStatsDispatcher.get().onPayed(amount, gold, paymentChannel);
  }

  @Override
  public void onPaySuccess(int payType, boolean kySdkPay) {
    Toast.makeText(appContext(), "支付成功", Toast.LENGTH_SHORT).show();
    EventDispatcher.dispatchPaySuccess();
    KYSDKStatsDispatcher.get().onPay(payType, kySdkPay);
  }

  @Override
  public void order(@NonNull PayRequest param, @NonNull OrderCallback callback) {
    PayHelper.pay(param, callback);
  }

  @Override
  public void order(@NonNull PayRequest param, @Nullable Map<String, Object> rhParam,
      @NonNull OrderCallback callback) {
    // rhParam may be null, and PayHelper receives it exactly as given.
    PayHelper.pay(param, rhParam, callback);
  }

  @Override
  public void registerFloaterImpl(@NonNull KYFloater floater) {
    SdkProxy.getInstance().addFloater(floater);
  }

  @Override
  public int releaseId() {
    // releaseId and releaseKey return the config's FxId and FxKey values.
    return SdkProxy.getInstance().getConfig().getFxId();
  }

  @Override
  public String releaseKey() {
    return SdkProxy.getInstance().getConfig().getFxKey();
  }

  @Override
  public int releaseVersion() {
    return SdkProxy.getInstance().getConfig().getReleaseVersion();
  }

  @Override
  public void stopLocalServices(Context context) {
    // This uses the Context passed in, not appContext.
    LocalServiceManager.stop(context);
  }

  @Override
  public void updateFloater() {
    SdkProxy.getInstance().updateFloater();
  }

}
