/*
 * Requests every permission the app's manifest declares, then calls a static callback and finishes
 * once the user has answered. start stores the callback in a static field and launches the
 * activity in a new task. onCreate only asks for permissions while that callback is set. finish
 * clears the callback, so a single start call gets at most one onComplete. The callback fires
 * whether or not every permission was granted.
 */
package com.dordavex.rh.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class PermissionActivity extends Activity {

	private static final String INPUT_OPERATION_KEY = "KEY_INPUT_OPERATION";
	private static final int REQUEST_PERMISSIONS_OPERATION = 1;

	/**
	 * Shared between start and the activity instance; a second start before the first screen
	 * finishes replaces it.
	 */
	private static PermissionCallback callback;

	private ArrayList getDeniedPermissions(Activity activity, String[] requestedPermissions) {
		ArrayList permissions = new ArrayList<>();
		for (String permission : requestedPermissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(permission);
			}
		}
		return permissions;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity Context such as an
	 * application context.
	 */
	public static void start(Context context,PermissionCallback permissionCallback) {
		callback = permissionCallback;
		Intent intent = new Intent(context, PermissionActivity.class);
		intent.putExtra(INPUT_OPERATION_KEY, REQUEST_PERMISSIONS_OPERATION);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	public void finish() {
		// Clearing the callback before finishing means any result that arrives later finds null
		// and does not notify a second time.
		callback=null;
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (callback!= null) {
			callback.onComplete();
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// An intent without the operation extra reads as 0 and matches no case.
		switch (intent.getIntExtra(INPUT_OPERATION_KEY, 0)) {
			case REQUEST_PERMISSIONS_OPERATION:
				if (callback!= null) {
					try {
						// Request code 1 is the value onRequestPermissionsResult checks for.
						requestPermissions(getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions, 1);
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					//当回调接口不存在时直接finish
					finish();
				}
				break;
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user cannot dismiss the screen before answering.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (1 == requestCode) {
			boolean hasPermissionDismissed = false;// 有权限没有通过
			// If grantResults is empty, as when the request is interrupted, nothing is marked
			// denied.
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults.length > 0) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						hasPermissionDismissed = true;
					}
				}
			}
			// Both branches notify and finish the same way; the flag only records whether any
			// permission was refused.
			if (hasPermissionDismissed == false) {//如果都获取权限了，那么我们就结束这个中转界面
				if (callback!= null) {
					callback.onComplete();
				}
				finish();
			} else {//有权限没有通过，也结束这个中转界面并回调，不把用户留在这里
				if (callback!= null) {
					callback.onComplete();
				}
				finish();
			}
		}
    }
}
