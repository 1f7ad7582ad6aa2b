/*
 * Handles transport failures on the callback executor. IO errors go to onIoFailure and all others
 * to onFailure, then onFinish runs. An exception from either callback is printed, which skips
 * onFinish.
 */
package com.pelmetor.http;

import java.io.IOException;

class FailureRunnable implements Runnable {
    FailureRunnable(ApiCallback outer, Throwable throwable) {
        this.outer = outer;
        this.error = throwable;
    }

    final ApiCallback outer;
    final Throwable error;

    @Override
    public void run() {
        try {
            if (error instanceof IOException) {
                outer.callback.onIoFailure((IOException) error);
            } else {
                outer.callback.onFailure(error);
            }
            outer.callback.onFinish();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
