/*
 * Splash logic driven entirely by KYSplashDelegtor. onCreate comes first with the activity, and
 * each later lifecycle and result callback is forwarded after it.
 */
package com.valmelor.sdk.delegate;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动页委托，由 KYSplashDelegtor 转发生命周期
 */
public interface KYSplashDelegate {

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
