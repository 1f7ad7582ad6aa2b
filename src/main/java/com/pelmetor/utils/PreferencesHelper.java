/*
 * Adds nothing to AccountStore; it only passes the context to the parent constructor.
 */
package com.pelmetor.utils;

import android.content.Context;

/**
 * UserManager's name for the preference store, which AccountStore implements.
 */
public class PreferencesHelper extends AccountStore {

    public PreferencesHelper(Context context) {
        super(context);
    }
}
