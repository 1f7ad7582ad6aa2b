/*
 * Shows the result of the SMS-code request that RealNameDialog.requestCode sends, in the dialog's
 * toastView.
 */
package com.pelmetor.wight;

import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.utils.LogUtils;

class SendCodeCallback extends BaseCallback<String>
{
    final RealNameDialog dialog;

    SendCodeCallback(RealNameDialog dialog, String appKey, String sessionKey)
    {
        super(appKey, sessionKey);
        this.dialog = dialog;
    }

    @Override
    public void onCompleted()
    {
        LogUtils.info("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<String> response)
    {
        LogUtils.debug(response.toString());
        // The server message is shown whether or not the response reports success, and it is the
        // only feedback the request gives.
        dialog.toastView.setText(response.getMessage());
    }

    @Override
    public void onError(Throwable e)
    {
        LogUtils.error(e);
        dialog.toastView.setText(e.getMessage());
    }
}
