package com.pelmetor.module.init;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.pelmetor.common.DordavexApplication;
import com.pelmetor.common.InitListener;
import com.pelmetor.config.GameConfig;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.InitData;
import com.pelmetor.network.model.ActionData;
import com.pelmetor.wight.LoadingDialog;
import com.sj.blend.example.GameActivity;
import com.sj.blend.stub.SjInitBackend;
import com.sj.blend.stub.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PelmetorSdk.init2 from the example game, its init actions and its retry dialog. */
@RunWith(RobolectricTestRunner.class)
public class SjInitTest {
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
        // Empty action values and a null refusal return the shared backend to plain success for
        // the next test.
        SjInitBackend.action("", "", "");
        SjInitBackend.refuse(null);
    }

    /**
     * Each of up to 200 rounds sleeps 25 ms so the server thread can answer, then runs the main
     * looper's due tasks; the looper clock is never moved forward.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search that returns the first Button whose text equals the label exactly, or
     * null; callers click the result directly, so a missing label ends in NullPointerException.
     */
    private static Button find(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses the example's init button; returns the activity. */
    private static Activity initFromExample() {
        // The activity is returned so that a test can press the same button again on it.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        find(game.getWindow().getDecorView(), "SJ 初始化").performClick();
        return game;
    }

    private static AlertDialog alertSaying(String message) throws InterruptedException {
        // Waits for the latest alert to be showing with exactly this message; String.valueOf turns
        // the CharSequence into a String for the comparison.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void init2ShowsLoadingReachesStandInAndSucceeds() throws Exception {
        // Reset first so that the final assertion shows this init set the flag.
        GameConfig.isInitDone = false;
        initFromExample();
        // Read right after the click, before any waiting, so the loading dialog must already be
        // showing; it must be hidden once the success toast appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("SJ 初始化: success", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertTrue(GameConfig.isInitDone);
    }

    @Test
    public void messageActionIsShownBeforeSuccess() throws Exception {
        SjInitBackend.action("0", "今晚停服维护", "");
        initFromExample();
        AlertDialog message = alertSaying("今晚停服维护");
        // No toast while the message dialog is open: success is reported only after its positive
        // button is pressed.
        assertNull(ShadowToast.getTextOfLatestToast());
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("SJ 初始化: success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actionOfAnotherTypeSucceedsWithNoDialog() throws Exception {
        // Type "7" still ends in success, and no alert dialog is ever created.
        SjInitBackend.action("7", "今晚停服维护", "");
        initFromExample();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("SJ 初始化: success", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusedInitOffersRetryOrGivingUp() throws Exception {
        SjInitBackend.refuse("服务器维护中");
        Activity game = initFromExample();
        // The negative button gives up, and the example reports the failure in a toast.
        alertSaying("服务器维护中").getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 不了
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("SJ 初始化失败: fail", ShadowToast.getTextOfLatestToast());

        // Cleared so the next await waits for a new toast instead of the failure toast.
        ShadowToast.reset();
        find(game.getWindow().getDecorView(), "SJ 初始化").performClick();
        AlertDialog retry = alertSaying("服务器维护中");
        assertEquals("重试一次", retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Refusal is switched off before the retry is pressed, so the repeated request succeeds.
        SjInitBackend.refuse(null);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("SJ 初始化: success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmActionOneStaysAfterOpeningItsUrlWhileTwoCanBeSkipped() throws Exception {
        // A plain Activity and direct calls to ActionHandler, with results::add as the listener,
        // so no server is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        ActionData must = new ActionData();
        must.setType("1");
        must.setContent("请更新到新版本");
        must.setUrl("http://update.example/app");
        new ActionHandler(activity).handleResponse(activity, must, results::add);
        AlertDialog update = alertSaying("请更新到新版本");
        // For type "1" the negative button is hidden; the positive one starts an activity for the
        // URL while the dialog stays up and no result is reported.
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://update.example/app", opened.getDataString());
        assertTrue(update.isShowing());
        assertTrue(results.isEmpty());

        ActionData may = new ActionData();
        may.setType("2");
        may.setContent("有新版本可更新");
        may.setUrl("http://update.example/app");
        new ActionHandler(activity).handleResponse(activity, may, results::add);
        AlertDialog optional = alertSaying("有新版本可更新");
        // For type "2" the negative button closes the dialog and reports exactly one "success".
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 跳过
        assertFalse(optional.isShowing());
        assertEquals("[success]", results.toString());

        ActionData none = new ActionData(); // an answer with no type, then a confirm with no content or URL
        new ActionHandler(activity).handleResponse(activity, none, results::add);
        none.setType("1");
        new ActionHandler(activity).handleResponse(activity, none, results::add);
        assertEquals("[success, success, success]", results.toString());
    }

    @Test
    public void initAnswerWithoutNoticeSucceeds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        InitListener listener = new InitListener() {
            // Both methods add their message, so the list shows which one was called and with what
            // text.
            public void Success(String msg) { results.add(msg); }
            public void fail(String msg) { results.add(msg); }
        };
        ApiResponse<InitData> answer = new ApiResponse<>();
        answer.setData(new Gson().fromJson("{\"type\":\"0\"}", InitData.class));
        // onSuccess is called directly with data that has a type but no notice; the listener must
        // receive "success".
        new InitCallback(new SdkInitializer(activity, "", listener), "", null, activity).onSuccess(answer);
        assertEquals("[success]", results.toString());
    }

    @Test
    public void startsWithoutManifestMetaData() throws Exception {
        // Sets the package's application metaData to null, so the application starts with no
        // manifest meta-data at all.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = null;
        DordavexApplication app = new DordavexApplication();
        // attachBaseContext and onCreate are called by hand on a new instance; the init that
        // follows must still succeed.
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate(); // skips KY init
        initFromExample();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("SJ 初始化: success", ShadowToast.getTextOfLatestToast());
    }
}
