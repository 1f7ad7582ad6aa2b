/*
 * A demo host screen that drives three login and pay SDKs side by side: KYGameSdk through static
 * calls, PelmetorSdk through its singleton, and the fusion adapter IAdapterImpl held in a field.
 * onCreate first hands the activity to each SDK, then registers result listeners and builds one
 * button per API call in a vertical list inside a ScrollView. Lifecycle callbacks are forwarded to
 * each SDK that accepts them, always KY first, then Pelmetor, then the fusion adapter. Results
 * come back only as toasts, and the exit paths are the only ones that finish the activity.
 */
package com.sj.blend.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dordavex.rh.channel.newrh.IAdapterImpl;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.google.gson.Gson;
import com.pelmetor.common.ExitListener;
import com.pelmetor.common.InitListener;
import com.pelmetor.common.LoginMessageInfo;
import com.pelmetor.flow.PelmetorSdk;
import com.pelmetor.pay.SjyxPaymentInfo;
import com.pelmetor.user.LoginInfo;
import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.KYSDKEventReceiver;
import com.valmelor.sdk.bean.PayRequest;
import com.valmelor.sdk.bean.RoleInfo;
import com.valmelor.sdk.bean.UserInfo;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The game's part (the host that uses the SDK): a plain game activity, named by the meta-data
 * "SJGameActivity", that forwards its lifecycle to KYGameSdk and PelmetorSdk, and calls their public
 * APIs and those of the fusion adapter (IAdapterImpl, as the fusion framework would) from its buttons.
 */
public class GameActivity extends Activity {
    // fusion adapter: the fusion framework loads the channel adapter and calls it
    private final IAdapterImpl fusion = new IAdapterImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each SDK gets the activity before any button exists, so nothing can call into an SDK
        // before it has seen onCreate.
        KYGameSdk.onCreate(this, savedInstanceState);
        PelmetorSdk.getInstance().onActivityCreate(this);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        // KY game jobs
        KYGameSdk.registerSDKEventReceiver(new KYSDKEventReceiver() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // The KY receiver is registered once here and reports every KY login, logout and
                // pay outcome for the life of the activity.
                Toast.makeText(GameActivity.this, "KY 登录成功: " + userInfo.getUsername(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoginFailure() {
                Toast.makeText(GameActivity.this, "KY 登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLogout() {
                Toast.makeText(GameActivity.this, "KY 已退出登录", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayFailure(int code, String msg) {
                Toast.makeText(GameActivity.this, "KY 支付失败: " + code + " " + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPaySuccess() {
                Toast.makeText(GameActivity.this, "KY 支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExitGame() {
                // onExitGame is the only KY event that finishes the activity; both the back key
                // and the "KY 退出游戏" button call KYGameSdk.onExit instead of finishing directly.
                finish();
            }
        });
        button(buttons, "KY 登录", v -> KYGameSdk.login());
        button(buttons, "KY 退出登录", v -> KYGameSdk.logout());
        button(buttons, "KY 支付", v -> {
            PayRequest pay = new PayRequest();
            pay.setPrice(600);
            pay.setProductId("diamond_60");
            pay.setProductName("60钻石");
            // The order id is rebuilt on each tap from the clock, e.g. "cp" followed by the
            // current millisecond count, so two taps in the same millisecond would send the same
            // id.
            pay.setOrderId("cp" + System.currentTimeMillis());
            pay.setRoleId("10001");
            pay.setServerId("1");
            KYGameSdk.pay(pay);
        });
        button(buttons, "KY 上报角色", v -> {
            RoleInfo role = new RoleInfo();
            role.setRoleId("10001");
            role.setRoleName("勇者");
            role.setRoleLevel(1);
            role.setServerId("1");
            role.setServerName("一区");
            role.setBehavior(1);
            KYGameSdk.reportRoleInfo(role);
        });
        button(buttons, "KY 退出游戏", v -> KYGameSdk.onExit());

        // SJ SDK
        button(buttons, "SJ 初始化", v -> PelmetorSdk.getInstance().init2(this, 4901, "sj_app_key_4901", "sjdemo", false, new InitListener() {
            // The app id 4901 and app key passed to init2 are repeated by hand in the SJ login and
            // pay requests below, so changing one means changing all three.
            @Override
            public void Success(String msg) {
                Toast.makeText(GameActivity.this, "SJ 初始化: " + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail(String msg) {
                Toast.makeText(GameActivity.this, "SJ 初始化失败: " + msg, Toast.LENGTH_SHORT).show();
            }
        }));
        button(buttons, "SJ登录", v -> {
            LoginInfo info = new LoginInfo();
            info.setAppid(4901);
            PelmetorSdk.getInstance().login(this, info, o -> {
                // The listener gets a plain Object, which this demo casts to LoginMessageInfo; it
                // shows the uid only when the result is exactly "success", otherwise the message.
                LoginMessageInfo m = (LoginMessageInfo) o;
                Toast.makeText(this, "SJ登录 " + m.getResult() + ": " + ("success".equals(m.getResult()) ? m.getUid() : m.getMessage()), Toast.LENGTH_SHORT).show();
            });
        });

        button(buttons, "SJ支付", v -> {
            SjyxPaymentInfo pay = new SjyxPaymentInfo();
            pay.setAppId(4901);
            pay.setAppKey("sj_app_key_4901");
            pay.setAmount("6");
            pay.setUid("");
            pay.setBillNo("cp" + System.currentTimeMillis());
            PelmetorSdk.getInstance().pay(this, pay, o -> Toast.makeText(this, "SJ 支付: " + o, Toast.LENGTH_SHORT).show());
        });
        button(buttons, "SJ退出", v -> PelmetorSdk.getInstance().exit(this, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                Toast.makeText(GameActivity.this, "SJ 退出: " + msg, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void fail(String msg) {
                Toast.makeText(GameActivity.this, "SJ 退出取消: " + msg, Toast.LENGTH_SHORT).show();
            }
        }));

        // fusion adapter
        fusion.onCreate(this);
        // Set in onCreate right after fusion.onCreate, so the logout listener is in place before
        // any fusion button can be tapped.
        fusion.setLogoutLisenter(o -> Toast.makeText(this, "融合 已退出登录", Toast.LENGTH_SHORT).show());
        button(buttons, "融合 初始化", v -> fusion.init(this, "", new JSONObject(), new HashMap<>(), new InitListener() {
            @Override
            public void Success(String msg) {
                Toast.makeText(GameActivity.this, "融合 初始化: " + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail(String msg) {
                Toast.makeText(GameActivity.this, "融合 初始化失败: " + msg, Toast.LENGTH_SHORT).show();
            }
        }));
        button(buttons, "融合 登录", v -> fusion.login(this, o -> Toast.makeText(this,
                "融合 登录: " + ((RHUserInfo) o).getUid() + " " + ((RHUserInfo) o).getToken(), Toast.LENGTH_SHORT).show()));
        // One GameRoleInfo is built once and shared by the role-upgrade and pay buttons, so both
        // report the same role, level "2", scene "levelUp".
        GameRoleInfo role = new GameRoleInfo();
        role.setRoleId("10001");
        role.setRoleName("勇者");
        role.setRoleLevel("2");
        role.setZoneId("1");
        role.setZoneName("一区");
        role.setScene_Id("levelUp");
        button(buttons, "融合 角色升级", v -> fusion.setGameRoleInfo(this, role));
        // Gson parses this single-quoted, unquoted-name literal leniently into SjyxPaymentInfo;
        // names that match no field are skipped, and billNo gets a fresh "rh" plus millisecond
        // value on each tap.
        button(buttons, "融合 支付", v -> fusion.pay(this, new JSONObject(), new Gson().fromJson("{amount:'6',productId:'diamond_60',"
                + "productname:'60钻石',billNo:'rh" + System.currentTimeMillis() + "'}", SjyxPaymentInfo.class), role,
                o -> Toast.makeText(this, "融合 支付: " + o, Toast.LENGTH_SHORT).show()));
        button(buttons, "融合 退出", v -> fusion.exit(this, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                Toast.makeText(GameActivity.this, "融合 退出", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void fail(String msg) {
                Toast.makeText(GameActivity.this, "融合 退出失败: " + msg, Toast.LENGTH_SHORT).show();
            }
        }));

        // A ScrollView holds a single child, so the whole button column goes in as one view and
        // scrolls when it outgrows the screen.
        ScrollView screen = new ScrollView(this);
        screen.addView(buttons);
        setContentView(screen);
    }

    /**
     * Each call appends at the bottom, so the on-screen order of buttons follows the order of the
     * button(...) calls in onCreate.
     */
    private void button(LinearLayout parent, String label, View.OnClickListener action) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(action);
        parent.addView(button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KYGameSdk.onResume();
        PelmetorSdk.getInstance().onActivityResume(this);
        fusion.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KYGameSdk.onPause();
        PelmetorSdk.getInstance().onActivityPause(this);
        fusion.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KYGameSdk.onStop();
        PelmetorSdk.getInstance().onActivityStop(this);
        fusion.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only KY and the fusion adapter receive onRestart; PelmetorSdk is not called here.
        KYGameSdk.onReStart();
        fusion.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KYGameSdk.onDestroy();
        PelmetorSdk.getInstance().onActivityDestroy(this);
        fusion.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KYGameSdk.onNewIntent(intent);
        PelmetorSdk.getInstance().onNewIntent(intent);
        fusion.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KYGameSdk.onActivityResult(requestCode, resultCode, data);
        PelmetorSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
        fusion.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach only KYGameSdk.
        KYGameSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the screen by itself; it
        // asks KY to exit, and only onExitGame finishes the activity.
        KYGameSdk.onExit();
    }
}
