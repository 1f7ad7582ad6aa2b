/*
 * Game operations the SDK forwards: login, logout, payment and role reports. It also covers the
 * host activity's lifecycle, result and back-key callbacks, which reach the delegate only if they
 * are forwarded.
 */
package com.valmelor.sdk.delegate;

import android.app.Activity;
import android.content.Intent;

import com.valmelor.sdk.bean.PayRequest;
import com.valmelor.sdk.bean.RoleInfo;

/**
 * 游戏委托，KYGameSdk 的游戏相关调用转发到这里
 */
public interface KYGameDelegate {

    void login();

    void logout();

    void pay(PayRequest payRequest);

    void reportRoleInfo(RoleInfo roleInfo);

    void reportCreatedRole(RoleInfo roleInfo);

    void reportEnterGame(String serverName);

    void onCreate(Activity activity);

    void onResume();

    void onPause();

    void onRestart();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed();
}
