/*
 * Collects either a phone number with an SMS code or a name with an ID number, and sends it to the
 * account server. nameMode picks the form: toggleMode rewrites the labels, hints, input types and
 * field visibility for it, and verify builds the matching request. Results come back through
 * SendCodeCallback, BindPhoneCallback and VerifyNameCallback, which use the package-private
 * toastView and listener fields. VerifyNameCallback calls showRetryDialog when a verification is
 * rejected. onCreate must run before any click handler, because each handler uses views that
 * onCreate looks up.
 */
package com.pelmetor.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.config.GameConfig;
import com.pelmetor.network.AccountHttpClient;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.BaseSignedParams;
import com.pelmetor.network.http.HttpRequest;
import com.pelmetor.http.RequestParams;
import com.pelmetor.http.SignedParams;
import com.pelmetor.net.param.RequestParamBuilder;
import com.pelmetor.user.UserAccount;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.LogUtils;
import com.pelmetor.utils.RequestUtils;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.utils.ValidateUtils;

import java.util.HashMap;

public class RealNameDialog extends BaseDialog implements View.OnClickListener
{

    private TextView titleView;
    private Button bindButton;
    private Button closeButton;
    private TextView changeView;
    private Button sendCodeButton;
    private EditText nameEdit;
    private EditText idEdit;
    /**
     * false means phone binding (nameEdit holds the phone number, codeEdit the SMS code); true
     * means name verification (nameEdit holds the name, idEdit the ID number).
     */
    private boolean nameMode = false;
    private EditText codeEdit;
    /**
     * Package-private so the three callbacks can write status and error messages into it.
     */
    TextView toastView;
    /**
     * The callbacks call this on a successful result without a null check.
     */
    IdentifyListener listener;
    private TextView serviceView;

    /**
     * 1 locks the dialog to phone binding and 2 to name verification, and both hide the switch.
     * Any other value skips toggleMode, so the layout's own state stays, nameMode stays false and
     * the switch stays visible.
     */
    private int type;

    private ImageView nameIcon;
    private ImageView idIcon;
    BaseSignedParams client;
    /**
     * Obtained in onCreate and set to null in dismiss; only onTouchEvent uses it.
     */
    InputMethodManager inputMethodManager;

    public RealNameDialog(Context context, int type)
    {
        super(context, ResourceUtils.getResourceId(context, "Sj_MyDialog", "style"));
        this.type = type;
        client = RequestParams.getInstance().createInstance(SignedParams.class);
    }

    private void requestCode()
    {
        // This waiting text is replaced by the error below, or later by SendCodeCallback's
        // message.
        toastView.setText("正在获取，请稍后");
        UserAccount account = UserManager.getInstance().getCurrentAccount();
        String phone = nameEdit.getText().toString().trim();
        // An empty or invalid number stops here, before any parameters are built or a request is
        // sent.
        if (TextUtils.isEmpty(phone) || !ValidateUtils.isValidPhone(phone))
        {
            toastView.setText("电话号码格式错误");
            return;
        }
        HashMap<String, Object> requestParams = RequestParamBuilder.buildSendCodeParams(getContext(), GameConfig.appId, phone, GameConfig.agentName);
        RequestUtils.onRequestStart();
        HttpRequest request = AccountHttpClient.getInstance().sendCodeRequest(GameConfig.appId + "", GameConfig.appKey, requestParams);
        // SendCodeCallback shows the server's reply in toastView.
        request.execute(new SendCodeCallback(this, GameConfig.appKey, GameConfig.sessionKey));
    }

    private void verify()
    {
        HttpRequest request = null;
        BaseCallback callback = null;
        // In phone mode both fields need text, and the code's format is not checked here. The same
        // phone-format message is shown when either field is empty.
        if (!nameMode)
        {
            UserAccount account = UserManager.getInstance().getCurrentAccount();
            String phone = nameEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code))
            {
                toastView.setText("电话号码格式错误");
                return;
            }

            // account.uid is read without a null check, so a current account must exist when
            // verify runs.
            HashMap<String, Object> paramsMap = RequestParamBuilder.buildBindPhoneParams(getContext(), account.uid, code, phone, GameConfig.appId);
            request = AccountHttpClient.getInstance().bindPhoneRequest(GameConfig.appId + "", GameConfig.appKey, paramsMap);
            callback = new BindPhoneCallback(this, GameConfig.appKey, GameConfig.sessionKey);
        }
        else
        {
            UserAccount account = UserManager.getInstance().getCurrentAccount();
            String name = nameEdit.getText().toString().trim();
            String identify = idEdit.getText().toString().trim();
            // Only emptiness is checked for the name and the ID. The characters allowed in the ID
            // are already limited by the key listener that toggleMode sets.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(identify))
            {
                toastView.setText("名字或者证件号码格式错误");
                return;
            }
            HashMap<String, Object> formData = RequestParamBuilder.buildVerifyNameParams(getContext(), GameConfig.appId + "", GameConfig.agentName, account.uid, name, identify);
            request = AccountHttpClient.getInstance().verifyNameRequest(GameConfig.appId + "", GameConfig.appKey, formData);
            callback = new VerifyNameCallback(this, GameConfig.appKey, GameConfig.sessionKey);
        }
        // Each branch either returns early or assigns both request and callback, so request is not
        // null here.
        request.execute(callback);
    }

    private void toggleMode()
    {
        // Each switch clears every field and, at the end, toastView, so text typed in one form
        // never carries over to the other.
        if (!nameMode)
        {
            nameMode = true;
            titleView.setText(ResourceUtils.getStringResId(getContext(), "sj_real_name"));
            nameIcon.setImageResource(ResourceUtils.getDrawableResId(getContext(), "sj_rn_name"));
            idIcon.setImageResource(ResourceUtils.getDrawableResId(getContext(), "sj_rn_id"));
            nameEdit.setText("");
            nameEdit.setHint("请填写姓名");
            nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            idEdit.setText("");
            // In name mode idEdit is shown and codeEdit is removed from the layout.
            idEdit.setVisibility(View.VISIBLE);
            codeEdit.setText("");
            codeEdit.setVisibility(View.GONE);
            // Limits idEdit to the characters in the sj_xianzhi string resource (ID digits and X).
            String value = getContext().getResources().getString(ResourceUtils.getStringResId(getContext(), "sj_xianzhi"));
            idEdit.setKeyListener(DigitsKeyListener.getInstance(value));

            sendCodeButton.setVisibility(View.GONE);
            changeView.setText("手机验证");
        }
        else
        {
            nameMode = false;
            titleView.setText(ResourceUtils.getStringResId(getContext(), "sj_mobile_registration"));
            nameIcon.setImageResource(ResourceUtils.getDrawableResId(getContext(), "sj_rn_phone_num"));
            idIcon.setImageResource(ResourceUtils.getDrawableResId(getContext(), "sj_rn_sms_verification"));
            nameEdit.setText("");
            nameEdit.setHint("请填写手机号码");
            nameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            idEdit.setText("");
            // INVISIBLE keeps idEdit's space in the layout, unlike the GONE used for codeEdit in
            // name mode.
            idEdit.setVisibility(View.INVISIBLE);
            codeEdit.setText("");
            codeEdit.setVisibility(View.VISIBLE);
            sendCodeButton.setVisibility(View.VISIBLE);
            changeView.setText("实名认证");
        }
        toastView.setText("");
    }

    /**
     * VerifyNameCallback calls this after a rejected verification. Both buttons pass this dialog
     * to their listener objects.
     */
    final void showRetryDialog()
    {
        new AlertDialog.Builder(getContext()).setTitle("提示")
                .setMessage("实名制失败，重新填写信息？").setPositiveButton("确定", new RetryConfirmListener(this))
                .setNegativeButton("取消", new RetryCancelListener(this)).create().show();

    }

    public void setCallback(IdentifyListener callback)
    {
        this.listener = callback;
    }

    @Override
    public void dismiss()
    {
        // Released here; it is obtained again only in onCreate.
        inputMethodManager = null;
        super.dismiss();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == ResourceUtils.getIdResId(getContext(), "btn_bind_identify"))
        {
            verify();// 联网开始验证
        }
        else if (id == ResourceUtils.getIdResId(getContext(), "btn_rn_close"))
        {
            // The close button only notifies the listener, so the dialog stays open unless the
            // listener dismisses it.
            if (listener != null)
            {
                listener.onIdentifyCancel(this);
            }
        }
        else if (id == ResourceUtils.getIdResId(getContext(), "tv_rn_change"))
        {
            toggleMode();
        }
        else if (id == ResourceUtils.getIdResId(getContext(), "btn_rn_send"))
        {
            requestCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResId(getContext(), "sjdialog_identify"));
        // Not cancelable, so the back key and taps outside leave the dialog open.
        setCancelable(false);
        bindButton = (Button) findViewById(ResourceUtils.getIdResId(getContext(), "btn_bind_identify"));
        closeButton = (Button) findViewById(ResourceUtils.getIdResId(getContext(), "btn_rn_close"));
        changeView = (TextView) findViewById(ResourceUtils.getIdResId(getContext(), "tv_rn_change"));
        sendCodeButton = (Button) findViewById(ResourceUtils.getIdResId(getContext(), "btn_rn_send"));
        nameEdit =  (EditText) findViewById(ResourceUtils.getIdResId(getContext(), "et_rn_name"));
        idEdit = (EditText) findViewById(ResourceUtils.getIdResId(getContext(), "et_rn_id"));
        codeEdit = (EditText) findViewById(ResourceUtils.getIdResId(getContext(), "et_verification_code"));
        titleView = (TextView) findViewById(ResourceUtils.getIdResId(getContext(), "tv_rn_title"));
        toastView =  (TextView) findViewById(ResourceUtils.getIdResId(getContext(), "tv_rn_toast"));
        serviceView = (TextView) findViewById(ResourceUtils.getIdResId(getContext(), "tv_kefu"));

        nameIcon = (ImageView) findViewById(ResourceUtils.getIdResId(getContext(), "iv_rn_name"));
        idIcon = (ImageView) findViewById(ResourceUtils.getIdResId(getContext(), "iv_rn_id"));

        bindButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        changeView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // The contact text is set only when it is configured and the view exists; otherwise the
        // layout's text remains.
        if (!TextUtils.isEmpty(GameConfig.serviceContact) && serviceView != null)
        {
            serviceView.setText(GameConfig.serviceContact);
        }
        // toggleMode flips the mode set here: type 2 locks the dialog to name verification (the
        // login's name flag), type 1 to phone binding (the login tip)
        if (type == 2)
        {
            nameMode = false;
            toggleMode();
            changeView.setVisibility(View.GONE);
        }
        else if (type == 1)
        {
            nameMode = true;
            toggleMode();
            changeView.setVisibility(View.GONE);
        }
        inputMethodManager = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        LogUtils.info("onTouchEvent:" + event.getAction());
        // Dialog.onTouchEvent receives only the touches that no view consumed, so a press on an
        // empty part of the dialog hides the keyboard of the focused field.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
