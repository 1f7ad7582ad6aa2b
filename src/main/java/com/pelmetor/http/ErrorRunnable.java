/*
 * Delivers one failure to a callback and prints anything the callback throws instead of letting it
 * escape; unlike FailureRunnable, it does not call onFinish.
 */
package com.pelmetor.http;

class ErrorRunnable implements Runnable {
    ErrorRunnable(ApiCall outer, BaseCallback callback, Throwable throwable) {
        this.outer = outer;
        this.callback = callback;
        this.error = throwable;
    }

    final ApiCall outer;
    final BaseCallback callback;
    final Throwable error;

    @Override
    public void run() {
        try {
            callback.onFailure(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
