/*
 * Exercises the SJ screens that follow login: the float menu and user centre, the notice and
 * real-name prompts, phone binding, the prompt queue, the exit and pay-back confirmations, the
 * welcome overlay and crash data. Each test starts with the PelmetorSdk, ApiUrls, UserManager and
 * FloatManager singletons cleared by reflection and a new GameActivity. It ends by destroying the
 * float and resetting the server's login prompts, so no state from one test reaches the next.
 * Buttons are pressed by label in the example's button column, resources are found by name through
 * ResourceUtils, and idle advances the main looper until a condition holds.
 */
package com.pelmetor.flow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmetor.component.LoginAcivity;
import com.pelmetor.component.PaymentActivity;
import com.pelmetor.component.UserActicity;
import com.pelmetor.config.GameConfig;
import com.pelmetor.module.point.FloatManager;
import com.pelmetor.module.point.FloatView;
import com.pelmetor.module.user.fragment.UserWebfragment;
import com.pelmetor.network.ApiUrls;
import com.pelmetor.network.model.NoticeInfo;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.wight.MessageDialog;
import com.pelmetor.wight.RealNameDialog;
import com.pelmetor.wight.TextDialog;
import com.sj.blend.example.GameActivity;
import com.sj.blend.stub.SjLoginBackend;
import com.sj.blend.stub.SjUserBackend;
import com.sj.blend.stub.StandInServer;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SJ screens after login, from the example game against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class SjUserTest {
    /**
     * Shared by all tests: up starts it and down stops it.
     */
    private static StandInServer server;
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    /**
     * Receives whatever the SDK passes to its user listener, so the switch-login test can read it.
     */
    private final List<Object> loggedOut = new ArrayList<>();

    @BeforeClass
    public static void up() throws Exception {
        server = StandInServer.start();
        // bindService starts and binds the service as Android does
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void down() {
        // Cleared so that later test classes run with the default service handling.
        System.clearProperty("robolectric.bindRealServices");
        server.stop();
    }

    @Before
    public void freshProcess() throws Exception {
        // Nulling each static field named instance drops the previous test's object;
        // getDeclaredField throws if a class lacks that field.
        for (Class<?> singleton : new Class<?>[] {PelmetorSdk.class, ApiUrls.class, UserManager.class, FloatManager.class}) {
            set(singleton, "instance", null);
        }
        ShadowSettings.setCanDrawOverlays(true); // the player allowed the float
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void endFloat() {
        // Removes the float window and waits until it has left the window manager, so the next
        // test starts without one.
        FloatManager.getInstance().destroy(game);
        idle(() -> floatView() == null);
        // Resets the server's login prompts to empty values, so a notice or name flag set by one
        // test does not leak into the next.
        SjLoginBackend.prompts("", 0, "", false, false);
    }

    private static void set(Class<?> type, String field, Object value) throws ReflectiveOperationException {
        // Works only for static fields, since the target object passed to set is null.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static void idle(BooleanSupplier until) {
        // Each round moves the main looper's clock on by 100 ms, which runs delayed posts, and
        // sleeps 20 ms of real time for background threads. 300 rounds allow 30 s of looper time
        // before the assert fails.
        for (int i = 0; i < 300 && !until.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not reached", until.getAsBoolean());
    }

    private int id(String name) {
        return ResourceUtils.getIdResId(game, name);
    }

    private void press(String label) {
        // Expects content, then its first child, then a column whose children are all Buttons; any
        // other layout fails with a ClassCastException.
        ViewGroup column = (ViewGroup) ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < column.getChildCount(); i++) {
            if (label.equals(((Button) column.getChildAt(i)).getText().toString())) {
                column.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no child carries the label.
        throw new AssertionError("no button " + label);
    }

    /** Init and the login screen's visitor account from the example; gives the uid. */
    private String login() {
        // isReady is set before init, and isInitDone is cleared so that the wait below sees this
        // init finish rather than a flag left by an earlier one.
        GameConfig.isReady = true;
        GameConfig.isInitDone = false;
        press("SJ 初始化");
        idle(() -> GameConfig.isInitDone);
        press("SJ登录");
        // Setting up the login page from the SDK's intent is enough for the login to finish; the
        // test then waits for the game's toast.
        Robolectric.buildActivity(LoginAcivity.class, shadowOf(game).getNextStartedActivity()).setup();
        idle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("SJ登录 success"));
        // Worked example: a toast reading "SJ登录 success: 42" yields "42".
        return ShadowToast.getTextOfLatestToast().substring("SJ登录 success: ".length()); // the uid the game heard
    }

    private FloatView floatView() {
        // The shadow window manager lists the views added straight to the window, which is where
        // the float lives, outside the activity's layout.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof FloatView) {
                return (FloatView) v;
            }
        }
        return null;
    }

    private int shown(Class<? extends Dialog> type) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += type.isInstance(d) ? 1 : 0;
        }
        return n;
    }

    private void submit(Dialog dialog, String name, String idNumber) {
        ((EditText) dialog.findViewById(id("et_rn_name"))).setText(name);
        ((EditText) dialog.findViewById(id("et_rn_id"))).setText(idNumber);
        dialog.findViewById(id("btn_bind_identify")).performClick();
    }

    @Test
    public void floatAccountItemOpensUserCentreWhoseSwitchLoginReachesOnLogout() {
        PelmetorSdk.getInstance().setUserApiListener(loggedOut::add);
        String uid = login();
        // isLoggedIn answers 1 once the login has finished.
        assertEquals(1, PelmetorSdk.getInstance().isLoggedIn(game));
        // The float is added to the window some time after login, so the test waits for it.
        idle(() -> floatView() != null);
        FloatView menu = floatView();
        // Pausing the game hides the float and resuming shows it again, without removing it.
        controller.pause();
        assertEquals(View.GONE, menu.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, menu.getVisibility());

        ImageView first = menu.findViewById(id("sj_float_menu_img_first")); // the account item's own drawable
        // Compares the resource the drawable was created from, so a wrong image on the account
        // item fails here.
        assertEquals(ResourceUtils.getDrawableResId(game, "sj_menu_first"), shadowOf(first.getDrawable()).getCreatedFromResId());
        menu.getChildAt(0).performClick(); // opens the menu
        assertEquals(View.VISIBLE, menu.findViewById(id("sj_ll_menu")).getVisibility());
        // The account item starts the user centre with page 1.
        menu.findViewById(id("sj_float_menu_img_first")).performClick();
        Intent centre = shadowOf(game).getNextStartedActivity();
        assertEquals("1", centre.getStringExtra("page"));
        UserActicity user = Robolectric.buildActivity(UserActicity.class, centre).setup().get();
        WebView web = user.findViewById(id("webview"));
        // The centre's URL must carry the uid, app 4901 and the fragment #1; on failure the
        // message shows the actual URL.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches(".*/uid/" + uid + "/app/4901/.*#1"));
        // The centre's WebView never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, user.getRequestedOrientation()); // a portrait page stays portrait
        // a landscape page on an activity that already asks for landscape leaves it landscape when paused
        RuntimeEnvironment.setQualifiers("+land");
        // Only created at first, so its orientation can be set to landscape before the rest of the
        // lifecycle runs.
        ActivityController<UserActicity> land = Robolectric.buildActivity(UserActicity.class, centre).create();
        land.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        land.start().postCreate(null).resume().pause();
        // After pause, the fixed landscape has become sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, land.get().getRequestedOrientation());
        // the page calls the bridge
        ((UserWebfragment.SjJavaScriptInterface) shadowOf(web).getJavascriptInterface("DordavexJSInterface")).switchLogin();
        // The bridge call reaches the listener asynchronously, hence the wait.
        idle(() -> !loggedOut.isEmpty());
        assertEquals("切换账号", loggedOut.get(0));
        // Switching login also clears the stored token to empty and finishes the centre.
        assertEquals("", GameConfig.accessToken);
        assertTrue(user.isFinishing());

        // Stopping the game removes the float, which the wait confirms.
        controller.pause().stop();
        idle(() -> floatView() == null);
    }

    @Test
    public void noticeFromTheStandInShowsOnceAfterLogin() {
        // The first argument is the notice text; the remaining ones leave the other prompts off.
        SjLoginBackend.prompts("今晚22点停服维护", 0, "", false, false);
        login();
        // The notice is a MessageDialog, and exactly one must appear.
        idle(() -> shown(MessageDialog.class) == 1);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今晚22点停服维护", shadowOf(notice).getMessage().toString());
        // Pressing the positive button dismisses the notice.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        // ShadowDialog keeps every dialog it has shown, so a count still at 1 means the notice was
        // not shown again.
        assertEquals(1, shown(MessageDialog.class));
    }

    @Test
    public void realNamePromptVerifiesTheNameOnTheStandIn() {
        SjLoginBackend.prompts("", 0, "", false, true); // the login says the name is still to be verified
        login();
        // The name prompt is a RealNameDialog; the test waits until it is the latest dialog.
        idle(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("实名认证", ((TextView) dialog.findViewById(id("tv_rn_title"))).getText().toString());

        // a minor's number with a wrong check character: refused, retry offered
        submit(dialog, "张三", "110101201505051233");
        // The refusal opens a new dialog over the form, which becomes the latest one.
        idle(() -> ShadowDialog.getLatestDialog() != dialog);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("实名制失败，重新填写信息？", shadowOf(retry).getMessage().toString());
        // A refused minor leaves the adult flag off.
        assertFalse(GameConfig.isAdultUser);
        // Accepting the retry leads back to the same form, which the next submission reuses.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // an adult's number refused: the SDK learns the player is adult
        submit(dialog, "张三", "110101199003071234");
        // The server's refusal of this number still sets the adult flag, and a toast says that
        // payment needs real-name verification.
        idle(() -> GameConfig.isAdultUser);
        assertEquals("需要实名制才能充值支付", ShadowToast.getTextOfLatestToast());
        // Dismisses the dialog that came with this refusal before the final attempt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A number that the server accepts closes the form.
        submit(dialog, "张三", "110101199003071233");
        idle(() -> !dialog.isShowing());
    }

    @Test
    public void bindPromptSendsTheCodeAndBindsThePhone() throws Exception {
        login();
        // first login of this account was yesterday: the daily bind prompt shows
        game.getSharedPreferences(UserManager.getInstance().getCurrentAccount().getAccount() + "_record", 0).edit()
                .putString("first_login_time", "2020-01-01 10:00:00").putString("last_login_time", "2020-01-01 10:00:00").commit();
        // With both recorded logins moved back to earlier days, sending the login-tip message
        // directly shows the bind prompt, which reuses RealNameDialog. The preferences file name
        // comes from UserManager's current account.
        PelmetorSdk.getInstance().sendMessage(PelmetorSdk.SHOW_LOGIN_TIP_MSG, 1);
        idle(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The bind form reuses the real-name layout: the name field takes the phone number, and
        // tv_rn_toast shows the messages.
        TextView note = dialog.findViewById(id("tv_rn_toast"));
        EditText phone = dialog.findViewById(id("et_rn_name"));
        EditText code = dialog.findViewById(id("et_verification_code"));

        // A 7-digit number is refused on the spot, so the note is set at once without waiting.
        phone.setText("1380013");
        dialog.findViewById(id("btn_rn_send")).performClick();
        assertEquals("电话号码格式错误", note.getText().toString());
        phone.setText("13800138000");
        dialog.findViewById(id("btn_rn_send")).performClick();
        // A valid number makes the server issue a code; the note changes once the server's answer
        // arrives.
        idle(() -> "验证码已发送".equals(note.getText().toString()));
        // Reads the code that the server issued for this number.
        String sent = SjUserBackend.codeSentTo("13800138000");

        // Picks a code certain to differ from the issued one: 000001 if the issued code is 000000,
        // otherwise 000000.
        code.setText(sent.equals("000000") ? "000001" : "000000");
        dialog.findViewById(id("btn_bind_identify")).performClick();
        idle(() -> "验证码错误".equals(note.getText().toString()));
        code.setText(sent);
        dialog.findViewById(id("btn_bind_identify")).performClick();
        // The issued code binds the phone and closes the form.
        idle(() -> !dialog.isShowing());
    }

    @Test
    public void promptQueueShowsOneAtATimeByItsDailyRules() throws Exception {
        // enqueue takes the activity, an account, a prompt type and its payload; the queue and
        // isShowing fields are read directly.
        PromptQueue queue = new PromptQueue();
        queue.enqueue(game, "fresh", 3, 1);  // first day, no name flag: dropped
        queue.enqueue(game, "fresh", 2, new Gson().fromJson("{content:'公告'}", NoticeInfo.class));
        queue.enqueue(game, "fresh", 3, 3);  // the name flag keeps it, as name verification
        // The notice is on screen while the kept name prompt waits as the single queue entry.
        assertEquals(1, queue.queue.size());
        // Dismissing the notice lets the queue show the next prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog realName = ShadowDialog.getLatestDialog();
        assertTrue(realName instanceof RealNameDialog);
        assertEquals("实名认证", ((TextView) realName.findViewById(id("tv_rn_title"))).getText().toString());
        // Closing the last prompt leaves nothing showing.
        realName.findViewById(id("btn_rn_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(queue.isShowing);

        // the login tip shows only when neither the first nor the last login was today; it leads to binding
        game.getSharedPreferences("old_record", 0).edit()
                .putString("first_login_time", "2020-01-01 10:00:00").putString("last_login_time", "2020-01-02 10:00:00").commit();
        // Both recorded logins of account old fall on earlier days, so its type 1 tip shows as a
        // TextDialog.
        queue.enqueue(game, "old", 1, "请绑定手机");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TextDialog);
        tip.findViewById(id("btn_accept")).performClick();
        // Accepting the tip opens the user centre on the binding page.
        assertEquals("binding", shadowOf(game).getNextStartedActivity().getStringExtra("page"));
        queue.enqueue(game, "old", 1, "请绑定手机");  // logged in today now
        // No new dialog appears; the latest one is still the earlier tip.
        assertEquals(tip, ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitAsksFirstAndPayBackAsksBeforeLeaving() throws Exception {
        press("SJ退出");
        // Cancelling the exit confirmation answers the game with fail and keeps it running.
        ShadowDialog.getLatestDialog().findViewById(id("btn_cancel")).performClick();
        assertEquals("SJ 退出取消: fail", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());

        login();
        press("SJ支付");
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The back key is consumed and opens a leave confirmation instead of closing the page.
        assertTrue(pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowDialog.getLatestDialog().findViewById(id("btn_cancel")).performClick();
        // Cancel keeps the pay page open; a second back press followed by accept closes it.
        assertFalse(pay.isFinishing());
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(id("btn_accept")).performClick();
        assertTrue(pay.isFinishing());

        press("SJ退出");
        ShadowDialog.getLatestDialog().findViewById(id("btn_accept")).performClick();
        // Accepting exit answers the game with exit and finishes it.
        assertEquals("SJ 退出: exit", ShadowToast.getTextOfLatestToast());
        assertTrue(game.isFinishing());
        // By this point a base URL has been stored in the dordavex_url preferences.
        assertNotEquals("", game.getSharedPreferences("dordavex_url", 0).getString("base_url", ""));
    }

    @Test
    public void welcomeOverlayShowsForThreeSecondsOncePerProcess() throws Exception {
        set(PelmetorSdk.class, "isFirstResume", true);
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        int before = decor.getChildCount();
        long start = SystemClock.uptimeMillis();
        PelmetorSdk.showWelcome(game);
        // The overlay is added straight to the decor view.
        assertEquals(before + 1, decor.getChildCount());
        idle(() -> decor.getChildCount() == before);
        // idle advances the looper clock, which SystemClock follows under Robolectric, so at least
        // 3000 ms of uptime must have passed before the overlay left.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        PelmetorSdk.showWelcome(game);
        // The flag is now used up, so a second call adds nothing.
        assertEquals(before, decor.getChildCount());
    }

    @Test
    public void crashReportsCarryTheAppOnceInitialized() {
        CrashManager.getInstance().initCrash(game);
        // The app id passed as an int is stored under appid as the string 4901.
        CrashManager.getInstance().setCrashUserData(game, 4901, "1.0");
        assertEquals("4901", CrashReport.getUserData(game, "appid"));
    }
}
