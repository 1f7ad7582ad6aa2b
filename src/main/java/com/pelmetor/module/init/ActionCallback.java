/*
 * InitActionCallback maps exactly "success" to Success and anything else to fail.
 */
package com.pelmetor.module.init;

/**
 * Told when the init action is done; "success" lets init finish.
 */
interface ActionCallback {
    void onResult(String result);
}
