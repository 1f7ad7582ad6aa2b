/*
 * Drives the example game's KY buttons under Robolectric, for login, logout, pay, role report and
 * exit. Calls go through the plugin activities and the KyGameBackend behind the shared
 * StandInServer. Before each test, the PluginManager singleton is cleared, a receiver is
 * registered that turns each callback into a string in events, and a fresh GameActivity is built.
 * A plugin counts as present once an empty <package>.apk file exists in the app's ky_plugins
 * directory. The helpers find buttons by label, poll until a condition holds, and build the
 * activity the app asked to start from its recorded intent.
 */
package com.valmelor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.virtualapk.PluginManager;
import com.sj.blend.example.GameActivity;
import com.sj.blend.stub.KyGameBackend;
import com.sj.blend.stub.StandInServer;
import com.valmelor.sdk.bean.Order;
import com.valmelor.sdk.bean.PayRequest;
import com.valmelor.sdk.bean.UserInfo;
import com.valmelor.sdk.internal.pay.OrderCallback;
import com.valmelor.sdk.plugin.exit.ExitHandleAct;
import com.valmelor.sdk.plugin.login.LoginActivity;
import com.valmelor.sdk.plugin.pay.PayActivity;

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

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The KY game jobs from the example game's buttons, through the plugin stand-ins and the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class KyGameJobsTest {
    private static StandInServer server;
    /**
     * Counts the accounts made in this class. Together with System.nanoTime it keeps every
     * username new to the shared server.
     */
    private static int accounts;
    /**
     * A new list for each test instance, so index 0 is always that test's first callback.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @BeforeClass
    public static void up() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Before
    public void startGame() throws Exception {
        // Sets PluginManager's static sInstance to null through reflection, so no instance kept
        // from an earlier test is reused through that field.
        Field plugins = PluginManager.class.getDeclaredField("sInstance");
        plugins.setAccessible(true);
        plugins.set(null, null);
        // Registered before the activity is built, so callbacks fired during setup are recorded
        // too.
        KYGameSdk.registerSDKEventReceiver(new KYSDKEventReceiver() {
            public void onLoginSuccess(UserInfo user) { events.add("login " + user.getUsername()); }
            public void onLoginFailure() { events.add("loginFailure"); }
            public void onLogout() { events.add("logout"); }
            public void onPayFailure(int code, String msg) { events.add("payFailure " + code); }
            public void onPaySuccess() { events.add("paySuccess"); }
            public void onExitGame() { events.add("exit"); }
        });
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void endGame() {
        controller.pause().stop().destroy(); // ends the KY session (SdkProxy.onDestroy)
    }

    private static void plugin(String packageName) throws Exception {
        // createNewFile returns false if the file already exists, so calling this twice for one
        // package in a test fails the assertion. Tests that never call it see the plugin as not
        // loadable.
        assertTrue(new File(RuntimeEnvironment.getApplication().getDir("ky_plugins", 0), packageName + ".apk").createNewFile());
    }

    private static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the label. The exact comparison below
        // then picks the right view. For example, the label "KY 登录" is also contained in "KY
        // 退出登录", but only the exact match is clicked. Every match is assumed to be a TextView.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (label.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /**
     * Polls up to 200 times with a 25 ms sleep each time, about 5 seconds. With runMainThread set,
     * the main looper is idled after each sleep, so results posted from other threads get
     * delivered. If the condition still does not hold, the assertion fails.
     */
    private static void waitFor(BooleanSupplier done, boolean runMainThread) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            if (runMainThread) shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T started(Class<T> type) {
        // Takes the intent the application recorded, which removes it from the queue. If nothing
        // was started, intent is null and the next line throws. The activity is built from this
        // intent, so its extras reach the plugin screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The game's login button, then the login plugin's form. */
    private void login(String username, String password) throws Exception {
        click(game, "KY 登录");
        LoginActivity form = started(LoginActivity.class);
        // Assumes the form's layout is the first child of the content view, with the username
        // field first and the password field second.
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText(username);
        ((EditText) fields.getChildAt(1)).setText(password);
        // The size is noted before the click, so the wait ends on any new event, whether login
        // success or failure.
        int seen = events.size();
        click(form, "登录");
        waitFor(() -> events.size() > seen, true);
    }

    private String newAccount() throws Exception {
        // For example, the third account in a run is named like "player3_" followed by the current
        // nanoTime.
        String name = "player" + (++accounts) + "_" + System.nanoTime();
        plugin("com.valmelor.sdk.plugin.login");
        login(name, "secret");
        return name;
    }

    @Test
    public void loginWithGoodAccountReachesReceiverAndAccountDatabase() throws Exception {
        String name = newAccount();
        assertEquals("login " + name, events.get(0));
        assertTrue(KYGameSdk.isLogged());
        // The account database is looked up in the app's files directory. logged_user maps the
        // username to the uid the SDK reports, and logged_records stores the access token as
        // session_id.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "XKSDK/sdk3.bin").exists()); // not on shared storage
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(game.getFilesDir(), "sdk3.bin").getPath(), null, 0);
        Cursor user = db.rawQuery("SELECT uid FROM logged_user WHERE username=?", new String[]{name});
        assertTrue(user.moveToNext());
        assertEquals(KYGameSdk.loggedUser().getUserId(), user.getString(0));
        Cursor record = db.rawQuery("SELECT session_id FROM logged_records WHERE uid=?", new String[]{user.getString(0)});
        assertTrue(record.moveToNext());
        assertEquals(KYGameSdk.loggedUser().getAccessToken(), record.getString(0));
        user.close();
        record.close();
        db.close();
    }

    @Test
    public void wrongPasswordReachesLoginFailure() throws Exception {
        String name = newAccount();
        // Logging out first makes the second login a fresh attempt, whose result is the last
        // event.
        KYGameSdk.logout();
        login(name, "wrong");
        assertEquals("loginFailure", events.get(events.size() - 1));
        assertFalse(KYGameSdk.isLogged());
    }

    @Test
    public void loginPluginNotLoadableReportsLoginFailure() {
        // Without the login plugin file, the click starts no activity and reports only a login
        // failure.
        click(game, "KY 登录");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("[loginFailure]", events.toString());
    }

    /** The login plugin stand-in's floater on the game screen, if it is there. */
    private View floater() {
        ArrayList<View> found = new ArrayList<>();
        // The floater is found by its label text. A null result means it is not attached to the
        // game's window.
        game.getWindow().getDecorView().findViewsWithText(found, "浮标", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void logoutClearsUserAndFloaterAndOnlyInnerLogoutDispatches() throws Exception {
        // Checks the floater's visibility through pause and resume and through two toggles. The
        // game's logout button then removes the floater from its parent. A second login adds a
        // floater again, found anew because the old view was detached. The final count of 1 shows
        // that only KYInnerApi's logout fired onLogout, and the game button's logout did not.
        newAccount();
        View floater = floater();
        assertTrue(floater.isShown());
        controller.pause();
        assertFalse(floater.isShown());
        controller.resume();
        assertTrue(floater.isShown());
        KYInnerApi.getInstance().floaterToggle();
        assertFalse(floater.isShown());
        KYInnerApi.getInstance().floaterToggle();
        assertTrue(floater.isShown());
        click(game, "KY 退出登录");
        assertFalse(KYGameSdk.isLogged());
        assertNull(floater.getParent());
        login("player_" + System.nanoTime(), "pw");
        assertTrue(floater().isShown());
        KYInnerApi.getInstance().logout();
        assertFalse(KYGameSdk.isLogged());
        assertEquals("logout", events.get(events.size() - 1));
        assertEquals(1, events.stream().filter("logout"::equals).count());
    }

    @Test
    public void payLoggedOutGives6001() {
        // Not logged in, so the pay button fails at once with 6001 and starts no pay screen.
        click(game, "KY 支付");
        assertEquals("[payFailure 6001]", events.toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void payLoggedInCreatesOrderOnStandInAndReportsUnpaid() throws Exception {
        newAccount();
        plugin("com.valmelor.sdk.plugin.pay");
        // ORDERS is static and shared by every test in the class. The keys are snapshotted here so
        // that the difference afterwards is exactly the order this click created.
        Set<String> before = new HashSet<>(KyGameBackend.ORDERS.keySet());
        click(game, "KY 支付");
        started(PayActivity.class);
        // The condition is size > 1 because events[0] is the login from newAccount.
        waitFor(() -> events.size() > 1, true);
        assertEquals("payFailure 6006", events.get(1));
        Set<String> created = new HashSet<>(KyGameBackend.ORDERS.keySet());
        created.removeAll(before);
        // The created order carries the logged-in user's id, isid 2001 and the requested product
        // id.
        Map<String, String> order = KyGameBackend.ORDERS.get(created.iterator().next());
        assertEquals(KYGameSdk.loggedUser().getUserId(), order.get("userid"));
        assertEquals("2001", order.get("isid"));
        assertEquals("diamond_60", order.get("product_id"));
    }

    @Test
    public void orderMarkedPaidByTestReportsPaySuccess() throws Exception {
        newAccount();
        plugin("com.valmelor.sdk.plugin.pay");
        PayRequest request = payRequest();
        String orderId = "cp_paid_" + System.nanoTime();
        request.setOrderId(orderId);
        // The order is marked paid on the back end before pay is called, so the pay plugin's check
        // sees it as paid and reports success.
        KyGameBackend.markPaid(orderId);
        KYGameSdk.pay(request);
        started(PayActivity.class);
        waitFor(() -> events.size() > 1, true);
        assertEquals("paySuccess", events.get(1));
    }

    /**
     * No order id is set here. The validation test relies on that gap to fail parameter checking.
     */
    private static PayRequest payRequest() {
        PayRequest request = new PayRequest();
        request.setPrice(600);
        request.setProductId("diamond_60");
        request.setProductName("60钻石");
        request.setRoleId("10001");
        request.setServerId("1");
        return request;
    }

    @Test
    public void payRequestIsValidatedBeforeAnyOrder() {
        PayRequest request = payRequest();
        List<String> results = new ArrayList<>();
        OrderCallback callback = new OrderCallback() {
            public void orderSuccess(Order order) { results.add("order"); }
            public void orderFailure(int code, String msg) { results.add(code + " " + msg); }
        };
        // First call, without an order id: parameter validation fails. Second call, with orderId
        // "cp1": the login check fails. Both report code 6002, and neither reaches orderSuccess,
        // which shows that validation comes before any order and before the login check.
        KYInnerApi.getInstance().order(request, callback);
        request.setOrderId("cp1");
        KYInnerApi.getInstance().order(request, callback);
        assertEquals("[6002 支付参数校验失败, 6002 未登录]", results.toString());
    }

    @Test
    public void roleReportIsSentWithIsidAndIssueUidOnlyWhenLoggedIn() throws Exception {
        int before = KyGameBackend.ROLE_REPORTS.size();
        // This click happens while logged out, so it must send nothing. Only the report after
        // login is counted.
        click(game, "KY 上报角色");
        newAccount();
        click(game, "KY 上报角色");
        waitFor(() -> KyGameBackend.ROLE_REPORTS.size() > before, true);
        // Waits a little longer after the first report arrives, so an extra report, for example
        // from the logged-out click, would show up in the count.
        Thread.sleep(200);
        assertEquals(before + 1, KyGameBackend.ROLE_REPORTS.size());
        // Index before is the first report added during this test.
        Map<String, String> report = KyGameBackend.ROLE_REPORTS.get(before);
        assertEquals("2001", report.get("isid"));
        assertEquals(KYGameSdk.loggedUser().getUserId(), report.get("issue_uid"));
        assertEquals("10001", report.get("role_id"));
    }

    @Test
    public void exitThroughCenterPluginReachesOnExitGame() throws Exception {
        // With the center plugin present, exit goes through ExitHandleAct, which reports
        // onExitGame and finishes the game.
        plugin("com.valmelor.sdk.plugin.center");
        click(game, "KY 退出游戏");
        started(ExitHandleAct.class);
        assertEquals("[exit]", events.toString());
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitWithoutCenterPluginFinishesGameActivity() {
        // Without the center plugin, the game activity is simply finished and no callback is
        // fired.
        click(game, "KY 退出游戏");
        assertTrue(game.isFinishing());
        assertTrue(events.isEmpty());
    }
}
