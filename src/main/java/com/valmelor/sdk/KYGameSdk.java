/*
 * Static entry point for the game. Nearly every call is forwarded to the SdkProxy singleton, while
 * event receivers go to EventDispatcher and log switching goes to Logger. The host app passes its
 * Context through attachBaseContext and its Application plus entry class through init. It then
 * forwards Activity lifecycle callbacks, activity results, new intents and permission results
 * through the matching methods so that the proxy sees them.
 */
package com.valmelor.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valmelor.sdk.bean.PayRequest;
import com.valmelor.sdk.bean.RoleInfo;
import com.valmelor.sdk.bean.UserInfo;
import com.valmelor.sdk.internal.EventDispatcher;
import com.valmelor.sdk.internal.SdkProxy;
import com.valmelor.sdk.util.Logger;

/**
 * 对外 API
 */
public final class KYGameSdk {

  /**
   * The constructor is private, so the class is used only through its static methods.
   */
  private KYGameSdk() {
  }

  public static void attachBaseContext(@NonNull Context context) {
    SdkProxy.getInstance().attachBaseContext(context);
  }

  /**
   * Sdk 初始化
   *
   * @param context 应用
   * @param entryKY 入口类
   */
  public static void init(@NonNull Application context, @NonNull Class<?> entryKY) {
    SdkProxy.getInstance().init(context, entryKY);
  }

  /**
   * This works like the two-argument init but routes to initWithMode and passes menuType along.
   */
  public static void init(@NonNull Application context, @NonNull Class<?> entryKY, int menuType) {
    SdkProxy.getInstance().initWithMode(context, entryKY, menuType);
  }

  /**
   * 判断用户是否登录成功
   *
   * @return true，表示用户已经登录，否则未登录
   */
  public static boolean isLogged() {
    // Login state lives entirely in SdkProxy; this facade keeps none of its own.
    return SdkProxy.getInstance().isLoggedIn();

  }

  /**
   * 返回当前登陆用户信息
   *
   * @return 返回登陆用户信息，未登陆时返回null
   */
  @Nullable
  public static UserInfo loggedUser() {
    return SdkProxy.getInstance().getLoggedUser();

  }

  /**
   * 登陆
   */
  public static void login() {
    // Calls made while a user is already logged in do nothing, so repeated calls cannot start a
    // second login.
    if (!isLogged()) {
      SdkProxy.getInstance().login();
    }
  }

  /**
   * 退出登陆
   */
  public static void logout() {
    SdkProxy.getInstance().logout();
  }

  public static void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
    SdkProxy.getInstance().onActivityResult(requestCode, resultCode, intent);
  }

  public static void onCreate(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    SdkProxy.getInstance().onCreate(activity, savedInstanceState);
  }

  public static void onDestroy() {
    SdkProxy.getInstance().onDestroy();
  }

  /**
   * 退出时调用
   */
  public static void onExit() {
    // Exit is reported to the proxy as a back press, not as a separate call.
    SdkProxy.getInstance().onBackPressed();
  }

  public static void onNewIntent(@Nullable Intent intent) {
    SdkProxy.getInstance().onNewIntent(intent);
  }

  public static void onPause() {
    SdkProxy.getInstance().onPause();
  }

  /**
   * 重启
   */
  public static void onReStart() {
    // This forwards to the proxy's onRestart.
    SdkProxy.getInstance().onRestart();
  }

  public static void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    SdkProxy.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public static void onResume() {
    SdkProxy.getInstance().onResume();
  }

  public static void onStop() {
    SdkProxy.getInstance().onStop();
  }

  /**
   * 支付
   *
   * @param payRequest 支付请求参数
   */
  public static void pay(@NonNull PayRequest payRequest) {
    SdkProxy.getInstance().pay(payRequest);
  }

  public static void registerSDKEventReceiver(@NonNull KYSDKEventReceiver receiver) {
    // Receivers are added straight to EventDispatcher, bypassing SdkProxy; KYInnerApi uses the
    // same dispatcher for login, logout, pay and exit events.
    EventDispatcher.addReceiver(receiver);
  }

  public static void reportCreatedRole(@NonNull RoleInfo param) {
    SdkProxy.getInstance().reportCreatedRole(param);
  }

  /**
   * 上报游戏加载完成信息
   *
   * @param roleId 角色ID
   */
  public static void reportEnterGame(@NonNull String roleId) {
    SdkProxy.getInstance().reportEnterGame(roleId);
  }

  /**
   * 数据上报方法
   *
   * @param data 角色信息
   */
  public static void reportRoleInfo(@NonNull RoleInfo data) {
    SdkProxy.getInstance().reportRoleInfo(data);
  }

  public static void setLogEnabled(boolean enabled) {
    // This toggles Logger directly instead of going through SdkProxy.
    Logger.enabled(enabled);
  }

}
