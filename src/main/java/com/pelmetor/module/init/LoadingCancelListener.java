/*
 * One class serves two spinners, chosen by constructor, and each constructor sets only one of the
 * two fields. The fragment field is tested first: a fragment closes its activity, and an
 * initializer reports "fail" to its listener when one is set.
 */
package com.pelmetor.module.init;

import android.content.DialogInterface;

import com.pelmetor.module.BaseFragment;

/**
 * A cancelled spinner gives up what it waits for: init fails, or the pay page closes.
 */
public class LoadingCancelListener implements DialogInterface.OnCancelListener {
    private SdkInitializer initializer;
    private BaseFragment fragment;

    LoadingCancelListener(SdkInitializer initializer) {
        this.initializer = initializer;
    }

    public LoadingCancelListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (fragment != null) {
            fragment.closeActivity();
        } else if (initializer.listener != null) {
            initializer.listener.fail("fail");
        }
    }
}
