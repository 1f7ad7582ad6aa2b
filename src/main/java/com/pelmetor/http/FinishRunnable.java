/*
 * Calls onFinish on the executor and prints any exception it throws; ApiCallback posts it as the
 * last task for a response.
 */
package com.pelmetor.http;

class FinishRunnable implements Runnable {
    FinishRunnable(ApiCallback outer) {
        this.outer = outer;
    }

    final ApiCallback outer;

    @Override
    public void run() {
        try {
            outer.callback.onFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
