/*
 * Thin splash Activity. It gets a delegate from KYInnerApi in onCreate and forwards every later
 * callback to it after the framework's own handling runs.
 */
package com.valmelor.sdk.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valmelor.sdk.KYInnerApi;

/**
 * 启动页Activity，业务交给 KYInnerApi.newSplashDelegate() 给出的委托处理
 */
public class KYSplashDelegtor extends Activity {

    /**
     * Set in onCreate. The other callbacks use it without a check, which works because Android
     * always calls onCreate before them.
     */
    private KYSplashDelegate mDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = KYInnerApi.newSplashDelegate();
        mDelegate.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mDelegate.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mDelegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mDelegate.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish the activity unless the delegate does.
        mDelegate.onBackPressed();
    }
}
