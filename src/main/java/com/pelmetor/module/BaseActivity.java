/*
 * Screen base class that sets the content view in onCreate, so subclasses can look up views and
 * fragment containers right after super.onCreate.
 */
package com.pelmetor.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * SDK screen: shows the layout named by getContentViewId and hosts fragments in it.
 */
public abstract class BaseActivity extends Activity {

    public abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
    }

    public void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // add, not replace: calling twice with one frameId stacks two fragments in that container.
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}
