/*
 * Fans out app, session and payment statistics events to whichever reporting implementations can
 * be loaded by class name when the dispatcher is constructed. The constructor tries three class
 * names in turn and creates each with its no-argument constructor; any that is absent or fails is
 * logged and skipped, so the list holds zero to three entries. Each event method forwards its
 * arguments unchanged to every loaded implementation in load order, and all but onPayed log first.
 * get() returns the instance held by DispatcherHolder.
 */
package com.valmelor.sdk.internal.stats;

import android.app.Activity;
import android.content.Context;

import com.valmelor.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class KYSDKStatsDispatcher implements KYSDKEventStats {

    private static final String TAG = "KYSDKStatsDispatcher";
    /**
     * Entries are added only in the constructor, in the order GDT_CLASS_NAME, TEA_CLASS_NAME,
     * RY_CLASS_NAME, which is also the order each event is delivered in; this differs from the
     * order the constants are declared.
     */
    private final List<KYSDKEventStats> mEventStatsList = new ArrayList<>();
    /**
     * Because these classes are loaded by name, they need not be compiled into this module; when
     * one is not present, its events are simply not reported.
     */
    private static final String GDT_CLASS_NAME = "com.valmelor.sdk.stats.gdt.GDTStatsImpl";
    private static final String RY_CLASS_NAME = "com.valmelor.sdk.stats.reyun.ReyunStatsImpl";
    private static final String TEA_CLASS_NAME = "com.valmelor.sdk.stats.tea.TeaStatsImpl";

    KYSDKStatsDispatcher() {
        try {
            Class<?> aClass = Class.forName(GDT_CLASS_NAME);
            if (aClass != null) {
                // newInstance needs an accessible no-argument constructor. A missing class, a
                // failed construction or a class that does not implement KYSDKEventStats throws
                // here and lands in the catch below, leaving the list unchanged.
                mEventStatsList.add((KYSDKEventStats) aClass.newInstance());
            }
        } catch (Exception e) {
            Logger.e(TAG, "KYSDKStatsDispatcher: 广点通统计未集成。");
        }

        // Each load has its own try block, so one missing implementation does not stop the others
        // from being added.
        try {
            Class<?> aClass = Class.forName(TEA_CLASS_NAME);
            if (aClass != null) {
                mEventStatsList.add((KYSDKEventStats) aClass.newInstance());
            }
        } catch (Exception e) {
            Logger.e(TAG, "KYSDKStatsDispatcher: 头条统计未集成。");
        }

        try {
            Class<?> aClass = Class.forName(RY_CLASS_NAME);
            if (aClass != null) {
                mEventStatsList.add((KYSDKEventStats) aClass.newInstance());
            }
        } catch (Exception e) {
            Logger.e(TAG, "KYSDKStatsDispatcher: 热云统计未集成。");
        }
    }

    public static KYSDKStatsDispatcher get() {
        return DispatcherHolder.INSTANCE;
    }

    @Override
    public void init(Context context) {
        Logger.d(TAG, "init: 统计==初始化");
        // When no implementation was loaded, this loop does nothing, so every event method only
        // logs.
        for (KYSDKEventStats eventStats : mEventStatsList) {
            if (eventStats != null) {
                eventStats.init(context);
            }
        }
    }

    @Override
    public void onAppStart() {
        Logger.d(TAG, "onAppStart: 统计==APP启动事件");
        for (KYSDKEventStats eventStats : mEventStatsList) {
            if (eventStats != null) {
                eventStats.onAppStart();
            }
        }
    }

    @Override
    public void onGamePause(Activity inActivity) {
        Logger.d(TAG, "onGamePause: 统计==游戏暂停");
        for (KYSDKEventStats eventStats : mEventStatsList) {
            if (eventStats != null) {
                eventStats.onGamePause(inActivity);
            }
        }
    }

    @Override
    public void onGameResume(Activity inActivity) {
        Logger.d(TAG, "onGameResume: 统计==游戏恢复");
        for (KYSDKEventStats eventStats : mEventStatsList) {
            if (eventStats != null) {
                eventStats.onGameResume(inActivity);
            }
        }
    }

    @Override
    public void onLogged() {
        Logger.d(TAG, "onLogged: 统计==登录事件");
        for (KYSDKEventStats eventStats : mEventStatsList) {
            if (eventStats != null) {
                eventStats.onLogged();
            }
        }
    }

    @Override
    public void onPay(int inTotalAmount) {
        Logger.d(TAG, "onPay: 统计==支付事件");
        for (KYSDKEventStats eventStats : mEventStatsList) {
            if (eventStats != null) {
                eventStats.onPay(inTotalAmount);
            }
        }
    }

    @Override
    public void onPay(int inTotalAmount, boolean fromTencent) {
        Logger.d(TAG, "onPay: 统计==支付事件,fromTencent = " + fromTencent);
        for (KYSDKEventStats eventStats : mEventStatsList) {
            if (eventStats != null) {
                eventStats.onPay(inTotalAmount, fromTencent);
            }
        }
    }

    @Override
    public void onPayed(int money, int state, PaymentChannel channel) {
        for (KYSDKEventStats eventStats : mEventStatsList) {
            if (eventStats != null) {
                eventStats.onPayed(money, state, channel);
            }
        }
    }

    @Override
    public void onRegister() {
        Logger.d(TAG, "onRegister: 统计==注册事件");
        for (KYSDKEventStats eventStats : mEventStatsList) {
            if (eventStats != null) {
                eventStats.onRegister();
            }
        }
    }

}
