/*
 * Tests the launcher splash against KyBackend, served by the shared StandInServer. Each test sets
 * the back end's version or plugin data, builds the splash with or without the two permissions,
 * and then polls the looper and real time. It waits until the splash starts GameActivity, shows a
 * given dialog, or shows the retry text. KyBackend.reset runs after every test, so settings from
 * one test do not carry into the next. The tests cover the normal start, disabled plugins,
 * downloading and installing an update, the update dialog rules, retry when the server is down,
 * and permission denial.
 */
package com.valmelor.sdk.delegate.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.sj.blend.example.GameActivity;
import com.sj.blend.stub.KyBackend;
import com.sj.blend.stub.StandInServer;
import com.valmelor.sdk.delegate.KYSplashDelegtor;
import com.valmelor.sdk.widget.SplashProgressBar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher splash (KYSplashDelegtor) against the KY stand-in back end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KySplashTest {
    /**
     * The order matters. The denial test asserts this exact array and passes grant results in the
     * same order.
     */
    private static final String[] PERMS = {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};
    /**
     * The text the splash shows when loading fails. A tap on its content then retries.
     */
    private static final String RETRY = "资源加载失败，轻触屏幕重试。";
    /**
     * Not final, because the retry test stops it and starts a new one.
     */
    private static StandInServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @After
    public void reset() {
        KyBackend.reset();
    }

    /**
     * Permissions are granted before the build, so the splash's check during setup passes. With
     * false they stay denied, and the splash asks for them.
     */
    private static Activity splash(boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        return Robolectric.buildActivity(KYSplashDelegtor.class).setup().get();
    }

    /**
     * Up to 200 rounds of 50 ms of looper time plus a 50 ms sleep, about 10 seconds. Returns the
     * final result instead of asserting, so the caller decides how to fail.
     */
    private static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    private static boolean startedGame(Activity splash) {
        // peek does not remove the intent, so this can be polled repeatedly and other checks still
        // see it.
        Intent next = shadowOf(splash).peekNextStartedActivity();
        return next != null && next.getComponent() != null
                && GameActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first view of the given type. A null text matches any
     * view. Otherwise the view is cast to TextView, and its text must equal the given text
     * exactly.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Waits until the latest dialog shows exactly this message. An earlier dialog from a previous
     * splash therefore does not match. The message doubles as the assertion's failure text.
     */
    private static AlertDialog dialog(String message) throws InterruptedException {
        assertTrue(message, until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void startShowsSplashImageThenGame() throws Exception {
        Activity splash = splash(true);
        View screen = splash.getWindow().getDecorView();
        Bitmap image = ((BitmapDrawable) ((ImageView) find(screen, ImageView.class, null)).getDrawable()).getBitmap();
        assertEquals(90, image.getWidth()); // assets/splash/splash_portrait.png
        // Uses the laid-out size directly, so it assumes setup gave the window a non-zero size.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(until(() -> startedGame(splash)));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pluginsOffGoStraightToGame() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.sj.blend").applicationInfo.metaData.putBoolean("KY_PLUGIN_ENABLED", false); // the manifest's meta-data, off
        KyBackend.setPlugin("com.valmelor.sdk.plugin.login", "登录", 9, null); // would fail if loaded
        Activity splash = splash(true);
        assertTrue(until(() -> startedGame(splash)));
    }

    @Test
    public void newerVersionDownloadsAndStartsInstaller() throws Exception {
        // The back end offers a newer version with a 300 KiB package. The final length check
        // compares against this size.
        KyBackend.setVersion(2, "2.0", false, new byte[300 * 1024]);
        // Android creates the manifest's providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.sj.blend.com.liulishuo.okdownload");
        // as on a device: the public Download folder lies under external storage (the FileProvider's
        // root), which has free space
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Registers space stats for external storage, so the splash's free-space check finds room
        // for the download.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "blend-2.0.apk");
        apk.getParentFile().mkdirs();
        // The final length assertion shows that the file ends at the full 300 KiB, not at this
        // 100-byte partial.
        Files.write(apk.toPath(), new byte[100]); // an earlier download that stopped partway
        Activity splash = splash(true);
        // Confirms the update prompt and then the mobile-network prompt, in the order the splash
        // shows them.
        dialog("游戏有更新，是否需要更新？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog("WIFI未连接，是否使用移动网络下载？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Android 8+: the user first allows installs from this app, then the installer opens
        assertTrue(until(() -> shadowOf(splash).peekNextStartedActivityForResult() != null));
        Intent allow = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
        // Allow installs, then return RESULT_OK. The splash reacts by starting the installer
        // intent.
        shadowOf(splash.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(splash).receiveResult(allow, Activity.RESULT_OK, null);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI under the app's FileProvider authority.
        assertEquals("com.sj.blend.KYGameSdk.FileProvider", install.getData().getAuthority());
        assertEquals(300 * 1024, apk.length());
        View screen = splash.getWindow().getDecorView();
        // After the install starts, the progress bar stands at 100 and the installing text is
        // shown.
        assertEquals(100, ((ProgressBar) find(screen, SplashProgressBar.class, null)).getProgress());
        assertTrue(find(screen, TextView.class, "正在安装新版本...").isShown());
    }

    @Test
    public void updateDialogFollowsVersionRules() throws Exception {
        KyBackend.setVersion(2, "2.0", true, new byte[1]);
        splash(true);
        dialog("游戏有更新，若取消更新将无法进入游戏。");
        // A second splash is built after the back end's version changes. dialog() only looks at
        // the latest dialog, so this splash's message is the one checked.
        KyBackend.setVersion(2, "2.0", false, null); // newer, but no download URL
        splash(true);
        dialog("连联系商务填写游戏信息");
    }

    @Test
    public void standInDownShowsRetryAndTapRetries() throws Exception {
        // The port is kept, the server is stopped, and the HTTP proxy is pointed at that port, so
        // the splash's requests fail and the retry text appears.
        int port = server.port();
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port)); // nothing listens there now
        Activity splash = splash(true);
        assertTrue(until(() -> find(splash.getWindow().getDecorView(), TextView.class, RETRY) != null));
        // The server is restarted before the tap. Tapping the content's first child then retries
        // the load, which now reaches the game.
        server = StandInServer.start();
        ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(until(() -> startedGame(splash)));
    }

    @Test
    public void permissionDeniedShowsSettingsDialog() throws Exception {
        Activity splash = splash(false);
        // The splash requests both permissions together under request code 233.
        assertEquals(233, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // The grant results are -1 (PERMISSION_DENIED) for storage and 0 (PERMISSION_GRANTED) for
        // phone state. One denial is enough for the toast and the dialog that points to settings.
        splash.onRequestPermissionsResult(233, PERMS, new int[] {-1, 0});
        assertEquals("权限被拒绝！", ShadowToast.getTextOfLatestToast());
        AlertDialog settings = dialog("在设置-应用-blend-权限中开启存储空间、电话权限，以正常使用应用");
        assertEquals("去设置", settings.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
