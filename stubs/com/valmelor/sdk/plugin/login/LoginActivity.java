// Plain stand-in for the KY login plugin's activity (outside code, loaded through VirtualAPK in the
// real product): a form with account and password that signs in through the project's own
// KYInnerApi.login and reports the result through KYInnerApi, handing in the plugin's floater first.
package com.valmelor.sdk.plugin.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valmelor.sdk.KYInnerApi;
import com.valmelor.sdk.bean.LoginResp;
import com.valmelor.sdk.bean.UserInfo;
import com.valmelor.sdk.internal.login.LoginCallback;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {
    private static final PluginFloater FLOATER = new PluginFloater();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText username = new EditText(this);
        username.setHint("账号");
        final EditText password = new EditText(this);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            params.put("username", username.getText().toString());
            params.put("password", password.getText().toString());
            KYInnerApi.getInstance().login(params, new LoginCallback() {
                @Override
                public void loginSuccess(LoginResp resp) {
                    if (resp.isNewRegister()) KYInnerApi.getInstance().newRegister();
                    KYInnerApi.getInstance().registerFloaterImpl(FLOATER);
                    KYInnerApi.getInstance().onLoginSuccess(new UserInfo(resp));
                    finish();
                }

                @Override
                public void loginFailure(int code, String msg) {
                    KYInnerApi.getInstance().onLoginFailure();
                    finish();
                }
            });
        });
        form.addView(username);
        form.addView(password);
        form.addView(login);
        setContentView(form);
    }
}
