/*
 * Fans SDK events (login success or failure, logout, payment success or failure, and game exit)
 * out to every registered KYSDKEventReceiver. It does this through static methods backed by one
 * eagerly created instance. Receivers are added with addReceiver, and each dispatch method calls
 * the matching callback on every receiver in registration order.
 */
package com.valmelor.sdk.internal;

import com.valmelor.sdk.KYSDKEventReceiver;
import com.valmelor.sdk.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher {

    private static EventDispatcher instance = new EventDispatcher();

    /**
     * Kept in registration order, so a receiver added twice is called twice per event. A callback
     * that calls addReceiver during a dispatch makes the for-each loop throw
     * ConcurrentModificationException.
     */
    private final List<KYSDKEventReceiver> receivers;

    private EventDispatcher() {
        receivers = new ArrayList<>();
    }

    public static void dispatchLoginFailure() {
        for (KYSDKEventReceiver receiver : instance.receivers) {
            if (receiver != null) {
                receiver.onLoginFailure();
            }
        }
    }

    public static void dispatchPayFailure(int errorCode, String errorMessage) {
        for (KYSDKEventReceiver receiver : instance.receivers) {
            if (receiver != null) {
                receiver.onPayFailure(errorCode, errorMessage);
            }
        }
    }

    /**
     * Null receivers are dropped here, so the list only ever holds non-null entries.
     */
    public static void addReceiver(KYSDKEventReceiver receiver) {
        if (receiver != null) {
            instance.receivers.add(receiver);
        }
    }

    public static void dispatchLoginSuccess(UserInfo info) {
        for (KYSDKEventReceiver receiver : instance.receivers) {
            if (receiver != null) {
                receiver.onLoginSuccess(info);
            }
        }
    }

    public static void dispatchLogout() {
        for (KYSDKEventReceiver receiver : instance.receivers) {
            if (receiver != null) {
                receiver.onLogout();
            }
        }
    }

    public static void dispatchPaySuccess() {
        for (KYSDKEventReceiver receiver : instance.receivers) {
            if (receiver != null) {
                receiver.onPaySuccess();
            }
        }
    }

    public static void dispatchExitGame() {
        for (KYSDKEventReceiver receiver : instance.receivers) {
            if (receiver != null) {
                receiver.onExitGame();
            }
        }
    }
}
