/*
 * Drives the fusion adapter under Robolectric, both from GameActivity's buttons and from
 * IAdapterImpl directly, against a StandInServer shared by the whole class, with RhBackend
 * registered for game 7001. Before each test the three plugin files are created and a fresh
 * GameActivity is set up; after each test the activity is torn down. Tests press views found by
 * their text or hint and open the SDK's started activities in the order they were started. They
 * poll with await until the asynchronous answers show up as toasts, listener calls or entries in
 * KyGameBackend's shared ROLE_REPORTS and ORDERS.
 */
package com.dordavex.rh;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordavex.rh.channel.newrh.IAdapterImpl;
import com.dordavex.rh.component.PermissionActivity;
import com.dordavex.rh.component.PermissionActivity2;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.dordavex.rh.http.SignedRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelmetor.pay.SjyxPaymentInfo;
import com.sj.blend.example.GameActivity;
import com.sj.blend.stub.KyGameBackend;
import com.sj.blend.stub.RhBackend;
import com.sj.blend.stub.StandInServer;
import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.bean.UserInfo;
import com.valmelor.sdk.plugin.exit.ExitHandleAct;
import com.valmelor.sdk.plugin.login.LoginActivity;
import com.valmelor.sdk.plugin.pay.PayActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fusion adapter driven from the example game activity as the framework would, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FusionAdapterTest {
    /**
     * Started once in up and stopped in down, so every test talks to the same server, and its
     * recorded reports and orders build up across tests.
     */
    private static StandInServer server;
    private Application app;
    private ActivityController<GameActivity> game;

    @BeforeClass
    public static void up() throws Exception {
        server = StandInServer.start();
        // Registers game 7001 with the same id and key that send later passes to
        // SignedRequestBuilder.
        RhBackend.game(7001, "g7001", "rh_key_7001");
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (String plugin : new String[]{"login", "pay", "center"}) { // as the splash leaves them downloaded
            // getDir creates the directory when needed, and createNewFile leaves an existing file
            // alone, so repeating this for each test does no harm.
            new File(app.getDir("ky_plugins", 0), "com.valmelor.sdk.plugin." + plugin + ".apk").createNewFile();
        }
        // setup takes the activity through create, start and resume, so its buttons exist before a
        // test clicks them.
        game = Robolectric.buildActivity(GameActivity.class).setup();
    }

    @After
    public void close() {
        game.pause().stop().destroy(); // ends the KY session
    }

    private static View find(View view, String text) {
        // Depth-first search that matches either the shown text or the hint; a null hint becomes
        // the string "null", which no label used here matches.
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void click(Activity activity, String label) {
        // If no view has the label, find returns null and this throws NullPointerException, which
        // fails the test at that point.
        find(activity.getWindow().getDecorView(), label).performClick();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds of 25 ms, about 5 seconds. Sleeping lets background threads
        // progress, and idling the main looper runs the callbacks they posted; the final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The activity the SDK started last, opened. */
    private <T extends Activity> T opened(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the SDK's starts in order, and each start can be opened only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with the SDK's own intent so that its extras reach it, and setup
        // takes it to resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in on the KY login plugin that a login call opened. */
    private UserInfo signIn() throws Exception {
        LoginActivity form = opened(LoginActivity.class);
        ((TextView) find(form.getWindow().getDecorView(), "账号")).setText("rh_player");
        ((TextView) find(form.getWindow().getDecorView(), "密码")).setText("secret");
        // Both fields are found by their text or hint and filled in before the button sends the
        // sign-in.
        click(form, "登录");
        // Login finishes asynchronously, so the test waits until the SDK reports a logged-in user
        // before reading it.
        await(KYGameSdk::isLogged);
        return KYGameSdk.loggedUser();
    }

    private static List<Map<String, String>> reportsAfter(int n) {
        // Locks the list while copying because the server adds to it from its own thread. Copying
        // from index n keeps only reports made after the caller's baseline: with n = 5 and 7
        // entries, the last 2 are returned.
        synchronized (KyGameBackend.ROLE_REPORTS) {
            return new ArrayList<>(KyGameBackend.ROLE_REPORTS.subList(n, KyGameBackend.ROLE_REPORTS.size()));
        }
    }

    @Test
    public void initAnswersSuccess() {
        // The example game answers each fusion call with a toast made of the button label followed
        // by the result.
        click(game.get(), "融合 初始化");
        assertEquals("融合 初始化: success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginGivesTheStandInsUidAndToken() throws Exception {
        click(game.get(), "融合 登录");
        UserInfo user = signIn();
        // The adapter's answer reaches the game's toast asynchronously, so the test waits for it
        // before comparing.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("融合 登录"));
        // An empty uid would still fit the toast format, so it is ruled out separately.
        assertFalse(user.getUserId().isEmpty());
        assertEquals("融合 登录: " + user.getUserId() + " " + user.getAccessToken(), ShadowToast.getTextOfLatestToast());
    }

    /** A sign-in that fails (no password) still answers the login listener, with no uid. */
    @Test
    public void failedLoginAnswersTheListener() throws Exception {
        List<Object> heard = new ArrayList<>();
        // The listener collects whatever the adapter passes, so the test can check it outside the
        // callback.
        new IAdapterImpl().login(game.get(), heard::add);
        LoginActivity form = opened(LoginActivity.class);
        ((TextView) find(form.getWindow().getDecorView(), "账号")).setText("rh_player");
        // Only the account is filled in, so this sign-in fails.
        click(form, "登录");
        await(() -> !heard.isEmpty());
        // The listener still receives an RHUserInfo, but with a null uid.
        assertEquals(null, ((RHUserInfo) heard.get(0)).getUid());
    }

    @Test
    public void levelUpReportsBehaviour2() throws Exception {
        click(game.get(), "融合 登录");
        String uid = signIn().getUserId();
        // The baseline is taken before the level-up so that earlier reports in the shared list are
        // ignored.
        int n = KyGameBackend.ROLE_REPORTS.size();
        click(game.get(), "融合 角色升级");
        await(() -> reportsAfter(n).size() == 1);
        assertEquals("2", reportsAfter(n).get(0).get("behavior"));
        // The report carries the KY uid that signIn returned.
        assertEquals(uid, reportsAfter(n).get(0).get("gamer_uid"));
    }

    /** Scenes map to behaviours 1 / 4; an unknown scene, or a role before login, reports nothing. */
    @Test
    public void scenesAndUnknownScene() throws Exception {
        IAdapterImpl adapter = new IAdapterImpl();
        int n = KyGameBackend.ROLE_REPORTS.size();
        // Gson reads this single-quoted JSON with unquoted keys leniently; the role starts on the
        // levelUp scene.
        GameRoleInfo role = new Gson().fromJson("{roleId:'7',roleName:'r',roleLevel:'3',zoneId:'1',zoneName:'一区',scene_Id:'levelUp'}",
                GameRoleInfo.class);
        // Sent before any login, so this levelUp must produce no report.
        adapter.setGameRoleInfo(game.get(), role);
        adapter.login(game.get(), o -> { });
        signIn();
        // The same role object is sent once per scene after login; only two of these three scenes
        // lead to reports.
        for (String scene : new String[]{"exitServer", "enterServer", "createRole"}) {
            role.setScene_Id(scene);
            adapter.setGameRoleInfo(game.get(), role);
        }
        // Waits for two reports, then sleeps a further 300 ms so that an unexpected third report
        // would still land in the list and fail the exact comparison below.
        await(() -> reportsAfter(n).size() >= 2);
        Thread.sleep(300);
        List<String> behaviours = new ArrayList<>();
        for (Map<String, String> report : reportsAfter(n)) behaviours.add(report.get("behavior"));
        // Reports can arrive in any order, so they are sorted in natural order before comparing.
        behaviours.sort(null);
        assertEquals(Arrays.asList("1", "4"), behaviours);
    }

    @Test
    public void payAnswersUnpaidToThePayListener() throws Exception {
        click(game.get(), "融合 登录");
        signIn();
        click(game.get(), "融合 支付");
        // The pay page is opened but nothing is paid. The adapter still answers success to the
        // game, while the SDK's own toast reports the failed top-up.
        opened(PayActivity.class);
        await(() -> "融合 支付: success".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("充值失败"));
        // ORDERS is filled by the server when the pay page creates an order; the second half of
        // this test shows that the order id is the game's bill number.
        assertTrue(KyGameBackend.ORDERS.values().stream().anyMatch(order -> "600".equals(order.get("price"))
                && "diamond_60".equals(order.get("product_id")) && order.get("order_id").startsWith("rh")));

        String billNo = "rh499_" + System.nanoTime(); // an amount with fen is rounded to cents, not truncated
        // An empty JSONObject goes in as the extra argument. The payment info sets amount 4.99 and
        // its own bill number, and the role has only an id, level and zone.
        new IAdapterImpl().pay(game.get(), new JSONObject(), new Gson().fromJson("{amount:'4.99',productId:'diamond_50',productname:'50钻石',billNo:'"
                + billNo + "'}", SjyxPaymentInfo.class), new Gson().fromJson("{roleId:'7',roleLevel:'3',zoneId:'1'}", GameRoleInfo.class), o -> { });
        PayActivity page = opened(PayActivity.class);
        await(page::isFinishing); // its answer comes in this test, not in the next one
        // The stored price is the amount times 100, so 4.99 must appear as 499, with no fraction
        // lost to truncation.
        assertTrue(KyGameBackend.ORDERS.values().stream().anyMatch(order -> billNo.equals(order.get("order_id"))
                && "499".equals(order.get("price"))));
    }

    @Test
    public void exitReachesExitSuccess() throws Exception {
        click(game.get(), "融合 登录");
        signIn();
        click(game.get(), "融合 退出");
        // Once the KY exit page opens, the game has already shown its exit toast and started
        // finishing.
        opened(ExitHandleAct.class);
        assertEquals("融合 退出", ShadowToast.getTextOfLatestToast());
        assertTrue(game.get().isFinishing());
    }

    private static int[] answers(int count, int answer) {
        // Builds the grant-results array, with the same answer for each requested permission.
        int[] results = new int[count];
        Arrays.fill(results, answer);
        return results;
    }

    @Test
    public void permissionActivityCallsBackAfterTheRequest() throws Exception {
        // A one-element array lets the lambda set the flag.
        boolean[] done = {false};
        PermissionActivity.start(app, () -> done[0] = true);
        PermissionActivity activity = opened(PermissionActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The page must ask for exactly the permissions the manifest requests, in the same order.
        assertArrayEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions, request.requestedPermissions);
        // Answers with the request's own code and names, all granted; the callback and the finish
        // both happen inside this call.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                answers(request.requestedPermissions.length, PackageManager.PERMISSION_GRANTED));
        assertTrue(done[0]);
        assertTrue(activity.isFinishing());
    }

    /** A denied permission still closes the page and calls back; PermissionActivity2 closes whether granted or denied. */
    @Test
    public void deniedPermissionClosesAndCallsBack() throws Exception {
        boolean[] done = {false};
        PermissionActivity.start(app, () -> done[0] = true);
        PermissionActivity activity = opened(PermissionActivity.class);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Every permission is denied, yet the callback still runs and the page finishes.
        activity.onRequestPermissionsResult(1, asked, answers(asked.length, PackageManager.PERMISSION_DENIED));
        assertTrue(done[0]);
        assertTrue(activity.isFinishing());

        // PermissionActivity2 takes no callback. It is checked once granted and once denied, and
        // it must ask for the same list both times.
        for (int answer : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            PermissionActivity2.start(app);
            PermissionActivity2 second = opened(PermissionActivity2.class);
            String[] asked2 = shadowOf(second).getLastRequestedPermission().requestedPermissions;
            assertArrayEquals(asked, asked2);
            second.onRequestPermissionsResult(1, asked2, answers(asked2.length, answer));
            assertTrue(second.isFinishing());
        }
    }

    /**
     * Signs a request with the key and id registered in up, sends it synchronously with a new
     * OkHttpClient, and parses the body into a Gson JsonObject. mode selects the signing scheme,
     * and method the HTTP verb.
     */
    private static JsonObject send(int mode, String method, HashMap<String, Object> params) throws Exception {
        Request request = SignedRequestBuilder.buildRequest(mode, "rh_key_7001", "g7001", "http://rh.gamesdk.example/rh/login",
                method, params, 7001);
        // string() reads the whole body, and closes it, in one call.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return new Gson().fromJson(body, JsonObject.class);
    }

    @Test
    public void signedRequestDecryptsAndVerifies() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", "100001");
        params.put("roleName", "勇者 & co");
        JsonObject answer = send(SignedRequestBuilder.MODE_BLEND, "post", params);
        // Code 0 is the server's answer that it decrypted and verified the request.
        assertEquals(0, answer.get("code").getAsInt());
        JsonObject data = answer.getAsJsonObject("data");
        // The space, the ampersand and the Chinese characters come back unchanged, so the value
        // survived encoding and decryption.
        assertEquals("勇者 & co", data.get("roleName").getAsString());
        // compatibleLogin is added by the server's answer; the test never sends it.
        assertEquals("1", data.get("compatibleLogin").getAsString());
    }

    /** The timestamped mode salts the key with the time stamp and sends GET. */
    @Test
    public void timestampedGetDecryptsAndVerifies() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", "100002");
        JsonObject answer = send(SignedRequestBuilder.MODE_TIMESTAMPED, "get", params);
        assertEquals(0, answer.get("code").getAsInt());
        // The uid echoes back, so the GET parameters survived the time-stamp-salted signing.
        assertEquals("100002", answer.getAsJsonObject("data").get("uid").getAsString());
    }
}
