package com.pelmetor.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmetor.common.PaymentInfo;
import com.pelmetor.component.LoginAcivity;
import com.pelmetor.component.PaymentActivity;
import com.pelmetor.config.GameConfig;
import com.pelmetor.flow.PelmetorSdk;
import com.pelmetor.module.pay.contract.PaymentContract;
import com.pelmetor.module.pay.contract.PaymentView;
import com.pelmetor.module.pay.presenter.PaymentPresenter;
import com.pelmetor.net.bean.ChannelItem;
import com.pelmetor.net.bean.PayChannel;
import com.pelmetor.net.bean.PayData;
import com.pelmetor.network.model.Coupon;
import com.pelmetor.pay.SjyxPaymentInfo;
import com.pelmetor.utils.ResourceUtils;
import com.sj.blend.example.GameActivity;
import com.sj.blend.stub.SjPayBackend;
import com.sj.blend.stub.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** SJ pay: the game's pay -> channel screen -> order on the stand-in -> result 49001 and "close". */
@RunWith(RobolectricTestRunner.class)
public class SjPayTest {
    private static StandInServer server;
    private GameActivity game;
    /**
     * The uid taken from the login toast; orders on the backend must carry it.
     */
    private String uid;

    @BeforeClass
    public static void up() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /** Logged in from the example: SJ init, then SJ login, where the visitor account logs in by itself. */
    @Before
    public void loggedIn() throws Exception {
        // Sets isReady so that the visitor account logs in by itself once the login screen is
        // built from the game's intent.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameConfig.isReady = true;
        GameConfig.isInitDone = false;
        press(game, "SJ 初始化");
        waitFor(() -> GameConfig.isInitDone);
        press(game, "SJ登录");
        Robolectric.buildActivity(LoginAcivity.class, shadowOf(game).getNextStartedActivity()).setup();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("SJ登录 success"));
        // Keeps the text after the fixed prefix; a toast ending in ": 1234" gives "1234".
        uid = ShadowToast.getTextOfLatestToast().substring("SJ登录 success: ".length());
    }

    private static void press(Activity game, String label) {
        // Clicks every button with a matching label and does nothing when none matches.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            if (button instanceof Button && label.equals(((Button) button).getText().toString())) {
                button.performClick();
            }
        }
    }

    /**
     * Each of up to 200 rounds sleeps 25 ms and moves the looper clock 100 ms, so up to 20 s of
     * looper time is allowed.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, String name) {
        // Unchecked cast to the caller's type; a view of another type fails with
        // ClassCastException where the result is assigned.
        return (T) activity.findViewById(ResourceUtils.getResourceId(activity, name, "id"));
    }

    /**
     * The uid is left empty; the coupon test fills it from the login afterwards.
     */
    private static SjyxPaymentInfo payment(String amount, String billNo) {
        SjyxPaymentInfo pay = new SjyxPaymentInfo();
        pay.setAppId(4901);
        pay.setAppKey("sj_app_key_4901");
        pay.setAmount(amount);
        pay.setUid("");
        pay.setBillNo(billNo);
        return pay;
    }

    @Test
    public void payFromTheGameShowsChannelsMakesAnUnpaidOrderAndCloses() throws Exception {
        press(game, "SJ支付");
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // The game starts the page for a result with request code 49001; the page must also finish
        // with result code 49001 when closed.
        assertEquals(49001, started.requestCode);
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup();
        PaymentActivity pay = controller.get();
        GridView grid = view(pay, "grid");
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("6.0元", ((TextView) view(pay, "tv_amount")).getText().toString());
        assertEquals("微信支付", ((ChannelItem) grid.getAdapter().getItem(1)).name);

        // Selects the second channel, then presses the control that places the order.
        grid.performItemClick(null, 1, 1);
        view(pay, "paybase_record").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> ((TextView) view(pay, "tv_order")).getText().toString().endsWith("未支付"));
        String shown = ((TextView) view(pay, "tv_order")).getText().toString();
        // The order number is the text between the fixed prefix and the first line break; without
        // a line break indexOf gives -1 and substring throws.
        Map<String, String> order = SjPayBackend.order(shown.substring("订单号：".length(), shown.indexOf('\n')));
        assertEquals("wxpay", order.get("channel"));
        assertEquals("6.0", order.get("amount"));
        assertEquals(uid, order.get("uid"));

        view(pay, "paybase_close").performClick();
        assertTrue(pay.isFinishing());
        assertEquals(49001, shadowOf(pay).getResultCode());
        // The game's toast appears only after the payment activity is paused, stopped and
        // destroyed and the looper has run.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SJ 支付: close", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payWithoutPaymentInfoFinishesWithAToast() {
        // An intent with no payment data; create() alone is enough for the page to finish at once
        // with a failure toast.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)).create().get();
        assertTrue(pay.isFinishing());
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
    }

    /** No channel takes the amount: the stand-in answers an empty list and the page closes. */
    @Test
    public void emptyChannelListClosesThePage() throws Exception {
        // A large amount and a unique bill number; the empty listener ignores the result.
        PelmetorSdk.getInstance().pay(game, payment("99999", "big" + System.nanoTime()), o -> { });
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitFor(pay::isFinishing);
        assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
    }

    /** A coupon channel (type 36) pays the amount less the coupon; a standard one (20) the full amount. */
    @Test
    public void couponIsTakenOffOnlyByCouponChannels() throws Exception {
        List<PayData> results = new ArrayList<>();
        PaymentPresenter presenter = new PaymentPresenter(new PaymentView() {
            public void setPresenter(PaymentContract presenter) { }
            public void showResult(PayData data) { results.add(data); }
            public void showOrderResult(String orderId, String orderNo) { }
            // Any error fails the test at once instead of leaving waitFor to time out.
            public void showError(String message) { fail(message); }
        });
        Gson gson = new Gson();
        for (String type : new String[]{"36", "20"}) {
            // Each round uses a new PaymentInfo with a unique bill number, an amount of 6 and a
            // coupon worth 1. before records the count, so the wait ends on this round's result.
            PaymentInfo info = PaymentInfo.create(payment("6", "coupon" + type + System.nanoTime()));
            info.setUid(uid);
            info.setCoupon(gson.fromJson("{\"discountAmount\":1}", Coupon.class));
            int before = results.size();
            presenter.pay(gson.fromJson("{\"code\":\"alipay\",\"typeCode\":\"" + type + "\"}", PayChannel.class), info);
            waitFor(() -> results.size() > before);
        }
        // Results keep the loop's order: the type 36 order is 6 − 1 = 5.0, and the type 20 order
        // stays at 6.0.
        assertEquals("5.0", SjPayBackend.order(results.get(0).getOrderNo()).get("amount"));
        assertEquals("6.0", SjPayBackend.order(results.get(1).getOrderNo()).get("amount"));
    }
}
