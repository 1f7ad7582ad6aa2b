/*
 * Statistics hooks for app start, foreground changes, registration, login and payments,
 * implemented both by each statistics backend and by the dispatcher.
 */
package com.valmelor.sdk.internal.stats;

import android.app.Activity;
import android.content.Context;

/**
 * 统计事件，由各统计实现 (广点通、头条、热云) 与 KYSDKStatsDispatcher 实现
 */
public interface KYSDKEventStats {

    void init(Context context);

    void onAppStart();

    void onGameResume(Activity activity);

    void onGamePause(Activity activity);

    void onRegister();

    void onLogged();

    void onPay(int totalAmount);

    void onPay(int totalAmount, boolean fromTencent);

    void onPayed(int money, int state, PaymentChannel channel);
}
