/*
 * Routes each message by its what code. Login results go to apiListener, and dispatch messages
 * clear login state before notifying userApiListener. A raw ApiResponse is passed to
 * handleLoginResult, and notice, real-name and login-tip messages are queued as prompts for the
 * current account. All branches run inside one try block, so an exception from a listener or from
 * the account lookup is printed rather than thrown to the looper.
 */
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
	/**
	 * Used for login-state changes and for the prompt queue and current activity.
	 */
	final PelmetorSdk sdk;
	MessageHandler(final PelmetorSdk sdk, final Looper looper) {
		super(looper);
		this.sdk = sdk;
	}

	@Override
	public void handleMessage(final Message msg) {
		try {
			switch (msg.what) {
			case PelmetorSdk.LOGIN_SUCCESS_WHAT:
				if (PelmetorSdk.apiListener != null) {
					PelmetorSdk.apiListener.onSuccess(msg.obj);
				} else {
					LogUtils.log("listener is null");
				}
				break;

			case PelmetorSdk.LOGIN_FAIL_WHAT:
				if (PelmetorSdk.apiListener != null) {
					PelmetorSdk.apiListener.onSuccess(msg.obj);
				} else {
					LogUtils.log("listener is null");
				}
				break;

			case PelmetorSdk.MSG_DISPATCH_WHAT:
				// Login state is cleared first, even when no user listener is registered.
				sdk.clearLoginState();
				if (PelmetorSdk.userApiListener != null) {
					PelmetorSdk.userApiListener.onLogout(msg.obj);
				} else {
					LogUtils.log("listener is null");
				}
				break;
			// Matched by literal value; a message whose obj is not an ApiResponse is dropped.
			case 49001:
				if (msg.obj instanceof ApiResponse) {
					sdk.handleLoginResult((ApiResponse) msg.obj);
				}
				break;
			// queue a prompt of the given type for the current account
			case PelmetorSdk.NOTICE_MSG:
				// Only NoticeInfo payloads are queued here; the real-name and login-tip cases
				// below queue msg.obj without a type check.
				if (msg.obj instanceof NoticeInfo) {
					sdk.promptQueue.enqueue(sdk.currentActivity, UserManager
							.getInstance().getCurrentAccount().getAccount(),
							PromptQueue.typeNotice, msg.obj);
				}
				break;
			case PelmetorSdk.REAL_NAME_MSG:
				sdk.promptQueue.enqueue(sdk.currentActivity, UserManager
						.getInstance().getCurrentAccount().getAccount(),
						PromptQueue.typeDialog, msg.obj);
				break;
			case PelmetorSdk.SHOW_LOGIN_TIP_MSG:
				sdk.promptQueue.enqueue(sdk.currentActivity, UserManager
						.getInstance().getCurrentAccount().getAccount(),
						PromptQueue.typeBindPhone, msg.obj);
				break;

			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
