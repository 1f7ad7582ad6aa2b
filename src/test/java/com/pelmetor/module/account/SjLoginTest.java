package com.pelmetor.module.account;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.common.LoginMessageInfo;
import com.pelmetor.component.LoginAcivity;
import com.pelmetor.config.GameConfig;
import com.pelmetor.flow.PelmetorSdk;
import com.pelmetor.network.ApiUrls;
import com.pelmetor.user.LoginInfo;
import com.pelmetor.user.UserAccount;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.CommonUtils;
import com.pelmetor.utils.ResourceUtils;
import com.sj.blend.example.GameActivity;
import com.sj.blend.stub.SjInitBackend;
import com.sj.blend.stub.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SJ login screens from the example game against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class SjLoginTest {
    private static StandInServer server;
    /**
     * A new GameActivity for every test; exampleButton searches its layout.
     */
    private GameActivity game;
    /**
     * Set by showLogin and replaced each time a flow opens the login screen again, so view lookups
     * always read the latest screen.
     */
    private LoginAcivity login;
    /**
     * Results the game's login listener has received; tests clear it between flows because
     * heardOnce waits for exactly one entry.
     */
    private final List<LoginMessageInfo> heard = new ArrayList<>();

    @BeforeClass
    public static void up() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Before
    public void freshProcess() throws Exception {
        // Cleared before the activity is built, so its setup and the init that nextStart runs use
        // fresh singletons.
        forget(PelmetorSdk.class);
        forget(ApiUrls.class);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        nextStart();
    }

    /**
     * Throws NoSuchFieldException if the class has no static field named instance.
     */
    private static void forget(Class<?> singleton) throws ReflectiveOperationException {
        Field f = singleton.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A new start of the game: what the SDK keeps in memory is gone; the game calls init2 (example button). */
    private void nextStart() throws ReflectiveOperationException {
        // Only UserManager is dropped here, so accounts written to files or preferences survive.
        // isReady true lets the visitor account log in by itself, and isInitDone is reset so that
        // idle waits for this init to set it.
        forget(UserManager.class);
        GameConfig.isReady = true;
        GameConfig.isInitDone = false;
        exampleButton("SJ 初始化").performClick();
        idle(() -> GameConfig.isInitDone);
    }

    private Button exampleButton(String label) {
        // Walks from the content view to its first child and that child's first child, where the
        // example keeps its buttons. A layout of another shape fails with ClassCastException, and
        // a label that matches no button fails with the AssertionError below.
        ViewGroup column = (ViewGroup) ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i) instanceof Button && label.equals(((Button) column.getChildAt(i)).getText().toString())) {
                return (Button) column.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Runs the main looper (with its clock) until the condition holds, while the stand-in answers. */
    private static void idle(BooleanSupplier until) {
        // Each of up to 300 rounds moves the looper clock forward 100 ms and sleeps 20 ms of real
        // time, so roughly 30 s of looper time and 6 s of wall time are allowed. Because the clock
        // advances, delayed tasks such as a pending automatic login can fire.
        for (int i = 0; i < 300 && !until.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("not reached; last toast: " + ShadowToast.getTextOfLatestToast(), until.getAsBoolean());
    }

    private static void settle() {
        // Runs only the tasks that are already due, without moving the clock, so delayed tasks
        // such as the automatic login stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** PelmetorSdk.login with a listener that records what the game hears, then the login screen it opens. */
    private void openLogin() {
        LoginInfo info = new LoginInfo();
        info.setAppid(4901);
        // Every result is cast to LoginMessageInfo and appended to heard.
        PelmetorSdk.getInstance().login(game, info, o -> heard.add((LoginMessageInfo) o));
        showLogin();
    }

    private void showLogin() {
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here, checked to target LoginAcivity, and used to build the screen.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginAcivity.class.getName(), intent.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginAcivity.class, intent).setup().get();
    }

    private View view(String id) {
        // The id is resolved by resource name at run time; the assertion names the id that was not
        // found.
        View v = login.findViewById(ResourceUtils.getIdResId(login, id));
        assertNotNull(id, v);
        return v;
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(String id) {
        view(id).performClick();
        // Settling after the click lets the handlers it posted run before the next assertion reads
        // the screen.
        settle();
    }

    private LoginFragment2 accountsPage() {
        // Casts whatever fragment is in contentFrame, so calling this on another page fails with
        // ClassCastException.
        return (LoginFragment2) login.getFragmentManager().findFragmentById(ResourceUtils.getIdResId(login, "contentFrame"));
    }

    /** From the saved-account page to the register page (visitor account not logged in by itself). */
    private RegisterFragment openRegister() {
        // Waits until the saved-account field shows the visitor account before leaving the page
        // for the form and then the register page.
        idle(() -> !text("usernamedt").isEmpty());
        click("imgBtn_49");
        click("tv_btn_register");
        return (RegisterFragment) login.getFragmentManager().findFragmentById(ResourceUtils.getIdResId(login, "contentFrame"));
    }

    private LoginMessageInfo heardOnce() {
        // The condition asks for exactly one result, so a second result arriving before a check
        // also ends in a failed wait.
        idle(() -> heard.size() == 1);
        return heard.get(0);
    }

    @Test
    public void visitorAccountFromTheExampleEndsInOnSuccess() {
        exampleButton("SJ登录").performClick();
        showLogin();
        // no saved account: the stand-in hands out a visitor account, which logs in by itself
        idle(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("SJ登录"));
        // The pattern requires a uid of digits after the prefix; the screen must then be finishing
        // and the current account must match the name it showed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("SJ登录 success: \\d+"));
        assertTrue(login.isFinishing());
        assertEquals(text("usernamedt"), UserManager.getInstance().getCurrentAccount().getAccount());
    }

    @Test
    public void fieldIconIsSizedOnTheSideAskedFor() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        ColorDrawable icon = new ColorDrawable();
        field.setCompoundDrawables(null, null, icon, null);
        // Index 2 is the right-hand slot in Android's left, top, right, bottom order; the four
        // numbers become the bounds Rect(0, 0, 50, 50), and the same drawable object must stay in
        // that slot.
        CommonUtils.setCompoundDrawableAt(field, 2, 0, 0, 50, 50);
        assertSame(icon, field.getCompoundDrawables()[2]);
        assertEquals(new Rect(0, 0, 50, 50), icon.getBounds());
    }

    @Test
    public void registerByNameThenLoginAndTheSavedAccountAtTheNextStart() throws Exception {
        // a login earlier in this session: the visitor account waits for a click
        GameConfig.isReady = false;
        openLogin();
        openRegister();
        // five accounts already in the account file, which stays in the app's own folder: the new one still gets in
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "49app/49app");
        Files.write(saved.toPath(), Base64.encode("a1:p:1#a2:p:2#a3:p:3#a4:p:4#a5:p:5#".getBytes(), Base64.NO_WRAP));
        click("rbtn_sj_reg");
        // The suffix is nanoTime modulo 1,000,000, from 0 to 999999, so names rarely repeat on a
        // server that lives for the whole class.
        String name = "player" + System.nanoTime() % 1000000;
        type("et_username_sj", name);
        type("et_pwd_sj", "secret1");
        click("btn_sj_reg");
        LoginMessageInfo first = heardOnce();
        assertEquals("success", first.getResult());
        assertEquals(name, first.getUserName());
        assertTrue(first.getUid().matches("\\d+"));
        // The token handed to the game must equal GameConfig.accessToken and must not be empty.
        assertEquals(GameConfig.accessToken, first.getToken());
        assertFalse(first.getToken().isEmpty());
        assertTrue(login.isFinishing());
        assertTrue(new String(Base64.decode(Files.readAllBytes(saved.toPath()), Base64.NO_WRAP)).startsWith(name + ":"));

        // registering the same name again: the server's refusal is shown
        heard.clear();
        openLogin();
        openRegister();
        click("rbtn_sj_reg");
        type("et_username_sj", name);
        type("et_pwd_sj", "other");
        click("btn_sj_reg");
        idle(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));

        // next start of the game: the saved accounts are offered; pick the registered one and log in
        nextStart();
        openLogin();
        click("sjpulldown");
        ListView list = accountsPage().accountPopup.getListView();
        int row = -1;
        // Scans every row and keeps the last match; row stays -1 when the name is missing, which
        // the assertion reports.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((UserAccount) list.getAdapter().getItem(i)).account)) {
                row = i;
            }
        }
        assertTrue("saved account offered", row >= 0);
        // A null view is enough for performItemClick here; position and id are both the row index.
        list.performItemClick(null, row, row);
        assertEquals(name, text("usernamedt"));
        click("useelogin");
        LoginMessageInfo again = heardOnce();
        assertEquals("success", again.getResult());
        // Logging in again with the saved account must give the same uid that registration gave.
        assertEquals(first.getUid(), again.getUid());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheGameHearsTheFailure() {
        // With isReady false the visitor account waits for a click, so the login form can be used
        // first.
        GameConfig.isReady = false;
        openLogin();
        idle(() -> !text("usernamedt").isEmpty());
        String visitor = text("usernamedt");
        click("imgBtn_49");
        // the form is filled with the current (visitor) account
        assertEquals(visitor, text("et_userName"));
        type("et_pwd", "wrong-password");
        click("btn_login");
        LoginMessageInfo failure = heardOnce();
        assertEquals("fail", failure.getResult());
        assertEquals("密码错误", failure.getMessage());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // After a failed login the screen stays open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void savedAccountIsOfferedAtTheNextStartAndCanBeDeleted() throws Exception {
        // isReady is still true from nextStart in freshProcess, so the visitor account logs in by
        // itself and heardOnce gives its name.
        openLogin();
        String visitor = heardOnce().getUserName();
        nextStart();
        heard.clear();
        openLogin();
        assertEquals(visitor, text("usernamedt"));
        // opening the list stops the pending automatic login
        click("sjpulldown");
        ListView list = accountsPage().accountPopup.getListView();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        // getView builds a fresh row view; clicking its delete icon removes the only account and
        // also empties the name field.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(ResourceUtils.getIdResId(login, "iv_delete")).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", text("usernamedt"));
        // Three seconds of looper time with nothing heard shows that the automatic login, stopped
        // by the pulldown, never fires later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void accountInTheSlotsOfAnEarlierVersionIsOfferedOnce() throws Exception {
        // Writes an account into numbered preference slots, with the password Base64-encoded,
        // before the next start; after that start the list must hold it exactly once.
        game.getSharedPreferences("jw_account_file_name", 0).edit().putString("jw_account_1", "slotuser")
                .putString("jw_password_1", Base64.encodeToString("pw".getBytes(), Base64.NO_WRAP)).putString("jw_uid_1", "4242").commit();
        nextStart();
        openLogin();
        assertEquals("slotuser", text("usernamedt"));
        click("sjpulldown");
        assertEquals(1, accountsPage().accountPopup.getListView().getAdapter().getCount());
    }

    @Test
    public void accountHandedOverByInitGetsTheOneButtonLogin() throws Exception {
        String name = "handed" + System.nanoTime() % 1000000;
        // The backend hands this account over during init; it is switched off right after
        // nextStart so later inits do not repeat it.
        SjInitBackend.handOver(name, "secret2");
        nextStart();
        SjInitBackend.handOver(null, null);
        openLogin();
        // A handed-over account opens LoginFragment in contentFrame instead of the saved-account
        // page.
        assertTrue(login.getFragmentManager().findFragmentById(ResourceUtils.getIdResId(login, "contentFrame")) instanceof LoginFragment);
        click("btn_login");
        LoginMessageInfo result = heardOnce();
        assertEquals("success", result.getResult());
        assertEquals(name, result.getUserName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerByPhoneWithTheSentCodeThenFindPasswordByPhone() {
        GameConfig.isReady = false;
        openLogin();
        RegisterFragment register = openRegister();
        // Builds an 11-digit number: "138" plus eight zero-padded digits of nanoTime modulo
        // 100,000,000; for example, a remainder of 1234 gives "13800001234".
        String phone = "138" + String.format("%08d", System.nanoTime() % 100000000);
        type("et_username_phone", phone);
        click("tv_btn_code");
        // The fragment keeps the code it received in verifyCode, which becomes non-empty once the
        // server has answered the code request.
        idle(() -> !register.verifyCode.isEmpty());
        // the code holds only for the number it was sent to
        type("et_username_phone", "139" + phone.substring(3));
        type("et_pwd_code_phone", register.verifyCode);
        click("btn_phone_reg");
        // The toast is checked straight after the click, without idle, so this refusal cannot wait
        // on a server reply.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type("et_username_phone", phone);
        // a code other than the one sent is refused before anything is sent
        type("et_pwd_code_phone", "000000".equals(register.verifyCode) ? "111111" : "000000");
        click("btn_phone_reg");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type("et_pwd_code_phone", register.verifyCode);
        click("btn_phone_reg");
        LoginMessageInfo registered = heardOnce();
        assertEquals("success", registered.getResult());
        assertEquals(phone, registered.getUserName());

        heard.clear();
        openLogin();
        click("imgBtn_49");
        click("tv_btn_find_pwd");
        type("et_find_username", phone);
        // A number that does not match the account's bound phone must bring back the server's
        // mismatch message.
        type("et_find_phone", "13900000000");
        click("btn_find_phone");
        idle(() -> "手机号与账号绑定的手机不一致".equals(ShadowToast.getTextOfLatestToast()));
        // the page's view made anew (as on a return from the back stack): its new form is the one read
        Fragment page = login.getFragmentManager().findFragmentById(ResourceUtils.getIdResId(login, "contentFrame"));
        // Detaching and attaching with commitNow rebuilds the page's views at once, so the fields
        // typed below are in the new views.
        login.getFragmentManager().beginTransaction().detach(page).commitNow();
        login.getFragmentManager().beginTransaction().attach(page).commitNow();
        type("et_find_username", phone);
        type("et_find_phone", phone);
        click("btn_find_phone");
        // Success is shown as a fixed text followed by the phone number.
        idle(() -> ("新密码已通过短信发送至" + phone).equals(ShadowToast.getTextOfLatestToast()));
    }
}
