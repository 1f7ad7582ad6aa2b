package com.pelmetor.flow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.NoticeInfo;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.LogUtils;

/**
 * Delivers SDK events on the given looper's thread to the static listeners on PelmetorSdk; unknown
 * what codes are ignored.
 */
class MessageHandler extends Handler {
	final PelmetorSdk sdk;
	MessageHandler(final PelmetorSdk sdk, final Looper looper) {
		super(looper);
		this.sdk = sdk;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Any exception, whether from a listener or from a missing current account, is printed and
		// swallowed, so one bad message never stops this looper's dispatch.
		try {
			switch (msg.what) {
			case 1:
				if (PelmetorSdk.apiListener != null) {
					PelmetorSdk.apiListener.onSuccess(msg.obj);
				} else {
					LogUtils.log("listener is null");
				}
				break;

			case 2:
				if (PelmetorSdk.apiListener != null) {
					PelmetorSdk.apiListener.onSuccess(msg.obj);
				} else {
					LogUtils.log("listener is null");
				}
				break;

			case 3:
				// Login state is cleared before onLogout runs, so the listener already sees the
				// logged-out state.
				sdk.clearLoginState();
				if (PelmetorSdk.userApiListener != null) {
					PelmetorSdk.userApiListener.onLogout(msg.obj);
				} else {
					LogUtils.log("listener is null");
				}
				break;
			case 49001:
				if (msg.obj instanceof ApiResponse) {
					sdk.handleLoginResult((ApiResponse) msg.obj);
				}
				break;
			// queue a prompt of the given type for the current account
			case 491001:
				if (msg.obj instanceof NoticeInfo) {
					sdk.promptQueue.enqueue(sdk.currentActivity, UserManager
							.getInstance().getCurrentAccount().getAccount(),
							2, msg.obj);
				}
				break;
			case 491002:
				sdk.promptQueue.enqueue(sdk.currentActivity, UserManager
						.getInstance().getCurrentAccount().getAccount(),
						1, msg.obj);
				break;
			// Like 491002, obj is queued without a type check, unlike 491001.
			case 491003:
				sdk.promptQueue.enqueue(sdk.currentActivity, UserManager
						.getInstance().getCurrentAccount().getAccount(),
						3, msg.obj);
				break;

			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
