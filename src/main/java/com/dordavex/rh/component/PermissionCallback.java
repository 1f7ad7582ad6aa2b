/*
 * Callback for the end of a permission request; it carries no result.
 */
package com.dordavex.rh.component;

/**
 * 权限申请结束回调
 */
public interface PermissionCallback {

    void onComplete();
}
