/*
 * loginWithPlatform records the platform, builds the prompt on first use, and then either shows
 * the prompt when the helper package is missing or launches that package for a result. prepare
 * wires all three buttons to one LoginDialogClickListener that holds this object. confirm copies
 * the bundled package from assets into private storage and hands it to the installer.
 */
package com.pelmetor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * QQ / WeChat login. It goes through the 49 game box app, whose answer (userName, uid, logtoken,
 * password) comes back to LoginAcivity with request code 100. Without the box a prompt offers to
 * install it; the login page then retries when it comes back (GameConfig.isExiting).
 */
public class LoginDialog {
    private static final String BOX_PACKAGE = "com.dordavex.gamebox";
    /**
     * Must be an Activity, because loginWithPlatform casts it; any other Context fails at that
     * cast.
     */
    Context context;
    Dialog dialog;
    /** platform of the last login: "qq" or "wx" */
    String platform;

    public LoginDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds the install prompt from layout sjdialog_login (buttons resultbutton = install,
     * resultbutton_e = cancel, loginbutton = try again).
     */
    public void prepare() {
        // Resources are looked up by name at runtime, so the style, the layout and the ids must
        // exist in the host app under exactly these names.
        dialog = new Dialog(context, ResourceUtils.getResourceId(context, "Sj_MyDialog", "style"));
        dialog.setContentView(ResourceUtils.getLayoutResId(context, "sjdialog_login"));
        dialog.setCancelable(false);
        LoginDialogClickListener listener = new LoginDialogClickListener(this);
        for (String id : new String[] {"resultbutton", "resultbutton_e", "loginbutton"}) {
            // If an id is missing from the layout, findViewById returns null and
            // setOnClickListener throws.
            dialog.findViewById(ResourceUtils.getIdResId(context, id)).setOnClickListener(listener);
        }
    }

    public void loginWithPlatform(String platform, int appId, String agent) {
        this.platform = platform;
        // The dialog is built once, on first use, and reused; later calls only show or dismiss it.
        if (dialog == null) {
            prepare();
        }
        if (!CommonUtils.isPackageInstalled(context, BOX_PACKAGE)) {
            dialog.show();
            return;
        }
        // Closes a prompt still open from an earlier attempt before leaving for the other app.
        dialog.dismiss();
        // Returns null if the package has no launcher activity, and the putExtra on the next line
        // would then throw.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(BOX_PACKAGE);
        intent.putExtra("type", platform);
        intent.putExtra("appid", appId);
        intent.putExtra("agent", agent);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /** Installs the game box bundled in assets. */
    void confirm() {
        File apk = new File(context.getFilesDir(), "49gamebox.apk");
        if (CommonUtils.copyAssetToFile(context, "49gamebox.apk", apk.getAbsolutePath())) {
            // Made readable by everyone so that the system installer, which runs in another
            // process, can open the file; the install only runs if the copy succeeded.
            apk.setReadable(true, false);
            CommonUtils.installApk(context, apk.getAbsolutePath());
        }
    }
}
