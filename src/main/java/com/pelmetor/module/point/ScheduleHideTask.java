/*
 * Runs on the Timer's thread and only posts a MSG_FADE message to FloatView's handler, so the fade
 * itself happens on the handler's thread.
 */
package com.pelmetor.module.point;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer tick that asks FloatHandler to fade the button (message 100).
 */
class ScheduleHideTask extends TimerTask {
    final FloatView floatView;

    ScheduleHideTask(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        Message msg = this.floatView.handler.obtainMessage();
        msg.what = this.floatView.MSG_FADE;
        this.floatView.handler.sendMessage(msg);
    }
}
