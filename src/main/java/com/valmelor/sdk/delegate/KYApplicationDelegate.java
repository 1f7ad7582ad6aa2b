/*
 * Hook that receives the Application when the SDK initializes.
 */
package com.valmelor.sdk.delegate;

import android.app.Application;

/**
 * 应用委托，KYGameSdk.init 时调用
 */
public interface KYApplicationDelegate {

    void onCreate(Application application);
}
