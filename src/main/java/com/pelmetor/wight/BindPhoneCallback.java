/*
 * Receives the result of the phone-binding request that RealNameDialog.verify starts in phone
 * mode. A failure message goes to the dialog's toastView, and success goes to the dialog's
 * listener.
 */
package com.pelmetor.wight;

import com.pelmetor.config.GameConfig;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.utils.LogUtils;
import com.pelmetor.utils.PVStatistics;

class BindPhoneCallback extends BaseCallback<String>
{
    final RealNameDialog dialog;

    BindPhoneCallback(RealNameDialog dialog, String appKey, String sessionKey)
    {
        super(appKey, sessionKey);
        this.dialog = dialog;
    }

    @Override
    public void onCompleted()
    {
        LogUtils.info("onCompleted");
        // The page-view event is pushed from onCompleted, not from onNext, so it does not depend
        // on whether the binding succeeded.
        PVStatistics.getInstance().push("dialog_phone_binding");
    }

    @Override
    public void onNext(ApiResponse<String> response)
    {
        LogUtils.info(response.toString());
        if (response.isSuccess())
        {
            GameConfig.isPhoneBound = false;
            // listener is read without a null check, so RealNameDialog.setCallback must have run
            // before a successful response arrives.
            dialog.listener.onIdentifySuccess(dialog);
        }
        else
        {
            // On failure the server's message replaces the dialog's status text, and nothing here
            // closes the dialog, so the user can try again.
            dialog.toastView.setText(response.getMessage());
        }
    }

    /**
     * Errors are logged and their message is shown in toastView.
     */
    @Override
    public void onError(Throwable e)
    {
        LogUtils.error(e);
        dialog.toastView.setText(e.getMessage());
    }
}
