/*
 * Handles the result of the name-and-ID verification for RealNameDialog. Success goes to the
 * dialog's listener, and every rejection ends with the retry prompt.
 */
package com.pelmetor.wight;

import android.widget.Toast;

import com.pelmetor.config.GameConfig;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.NameVerifyResult;
import com.pelmetor.utils.LogUtils;
import com.pelmetor.utils.PVStatistics;

class VerifyNameCallback extends BaseCallback<NameVerifyResult>
{
    final RealNameDialog dialog;

    VerifyNameCallback(RealNameDialog dialog, String appKey, String sessionKey)
    {
        super(appKey, sessionKey);
        this.dialog = dialog;
    }

    @Override
    public void onCompleted()
    {
        LogUtils.info("onCompleted");
        // The page-view event is pushed from onCompleted, not from onNext, so it does not depend
        // on whether verification passed.
        PVStatistics.getInstance().push("dialog_name_verified");
    }

    @Override
    public void onNext(ApiResponse<NameVerifyResult> response)
    {
        if (response.isSuccess())
        {
            GameConfig.isNameVerified = false;
            // listener has no null check here, so setCallback must run before a verification can
            // succeed.
            dialog.listener.onIdentifySuccess(dialog);
        }
        else
        {
            // The flag and the toast need non-null data with isAdult true. Only true is ever
            // written here, so a false result leaves GameConfig.isAdultUser unchanged.
            if (response.getData() != null && response.getData().isAdult())
            {
                GameConfig.isAdultUser = response.getData().isAdult();
                Toast.makeText(dialog.getContext(), "需要实名制才能充值支付", Toast.LENGTH_SHORT).show();
            }
            // Runs on every rejection, after the toast when one is shown.
            dialog.showRetryDialog();
        }
    }

    /**
     * Network errors are logged and their message is shown in toastView. No retry prompt appears.
     */
    @Override
    public void onError(Throwable e)
    {
        LogUtils.error(e);
        dialog.toastView.setText(e.getMessage());
    }
}
