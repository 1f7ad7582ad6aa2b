/*
 * Handles the exit dialog's actions for PelmetorSdk. Cancelling dismisses the dialog and reports
 * failure to the exit listener, and a tapped link opens in an external viewer. Confirming saves
 * accounts and API hosts, records the process end in statistics, then reports exit success.
 */
package com.pelmetor.flow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelmetor.common.ExitListener;
import com.pelmetor.network.ApiUrls;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.CommonUtils;
import com.pelmetor.utils.LocalTestHelper;
import com.pelmetor.utils.PVStatistics;
import com.pelmetor.wight.CustomDialog;
import com.pelmetor.wight.DialogListener;

class ExitDialogCallback implements DialogListener {
	final Activity activity;
	final ExitListener listener;
	final PelmetorSdk sdk;

	ExitDialogCallback(final PelmetorSdk sdk, final ExitListener exitListener, final Activity activity) {
		this.sdk = sdk;
		listener = exitListener;
		this.activity = activity;
	}

	@Override
	public void onCancel(final CustomDialog dialog) {
		dialog.dismiss();
		if (listener != null) {
			listener.fail("fail");
		}
	}

	@Override
	public void openUrl(final CustomDialog dialog, final String url) {
		// URLs that fail the check are ignored. If no app can open the link, the exception is
		// caught and printed.
		if (CommonUtils.isValidUrl(url)) {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onExitConfirm(final CustomDialog dialog) {
		final UserManager mgr = UserManager.getInstance();
		mgr.init(activity);
		mgr.persistAccounts();

		ApiUrls.getInstance().saveHosts(activity);

		dialog.dismiss();

		PVStatistics.getInstance(activity).onKillProcess(activity);

		// Only the result forwarding and the success callback depend on a listener; the saving and
		// statistics steps above always run.
		if (listener != null) {
			LocalTestHelper.getInstance().forwardResult(activity);
			listener.ExitSuccess("exit");
		}
	}

}
