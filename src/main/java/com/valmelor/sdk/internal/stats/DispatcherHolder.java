/*
 * Holds the single KYSDKStatsDispatcher, created when this class is first initialized.
 */
package com.valmelor.sdk.internal.stats;

final class DispatcherHolder {
    static final KYSDKStatsDispatcher INSTANCE = new KYSDKStatsDispatcher();

    private DispatcherHolder() {
    }
}
