/*
 * Queue entry read by PromptQueue; delay is an int and stays 0 unless set.
 */
package com.pelmetor.flow;

/**
 * One queued prompt: type 1 login tip, 2 notice, 3 real-name/phone binding.
 */
class PromptItem {
    int type;
    Object data;
    String userName;
    int delay;
}
