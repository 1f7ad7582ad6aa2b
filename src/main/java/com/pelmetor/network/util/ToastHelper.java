package com.pelmetor.network.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Shows short toasts and writes debug logs under one fixed tag. show must run on a thread with a
 * Looper, normally the UI thread.
 */
public class ToastHelper {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void log(String message) {
        Log.d("pelmetor", message);
    }
}
