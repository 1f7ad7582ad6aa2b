/*
 * Results from RealNameDialog, including when the user declines a retry.
 */
package com.pelmetor.wight;

public interface IdentifyListener {
    void onIdentifySuccess(RealNameDialog dialog);

    void onIdentifyCancel(RealNameDialog dialog);
}
