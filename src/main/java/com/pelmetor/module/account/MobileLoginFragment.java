/*
 * Shows the username-and-password login page. A tap on the login button, or a pending auto-login,
 * trims both fields and, if neither is empty, shows a loading dialog and passes them to the
 * MobileLoginPresenter. The presenter answers through MobileLoginCallback: onLoginResponse stores
 * the uid on success, forwards the response through PelmetorSdk and closes login, while
 * onLoginFail shows the reason. The presenter is attached in onResume and detached in onPause.
 * From here the user can also open FindPwdFragment or RegisterFragment.
 */
package com.pelmetor.module.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.flow.PelmetorSdk;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.module.BaseFragment;
import com.pelmetor.module.account.contract.MobileLoginCallback;
import com.pelmetor.module.account.contract.MobileLoginPresenter;
import com.pelmetor.module.phoneregister.MobileLoginPresenterImpl;
import com.pelmetor.network.model.LoginData;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.CommonUtils;
import com.pelmetor.utils.LogUtils;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.wight.LoadingDialog;
import com.pelmetor.wight.LoadingDialogBuilder;

public class MobileLoginFragment extends BaseFragment implements View.OnClickListener,MobileLoginCallback {
    private Button loginButton;
    private ImageView backButton;
    private TextView findPwdButton;
    private TextView registerButton;
    private EditText userNameInput;
    private EditText pwdInput;
    private FindPwdFragment findPasswordFragment;
    private RegisterFragment registerFragment;
    private String userName;
    private String password;

    MobileLoginPresenter presenter;
    /**
     * MODE_LOGIN makes the fragment submit its fields once on its first resume. Any other value,
     * including a missing argument read as 0, does not.
     */
    public static final int MODE_LOGIN = 1001;
    public static final int MODE_OTHER = 2001;

    public static String ARG_MODE = "com.pelmetor.module.b.c.n";

    public MobileLoginFragment() {
        // the presenter hands itself over through setPresenter
        new MobileLoginPresenterImpl(this);
    }

    /**
     * RegisterFragment builds this with MODE_LOGIN after a successful registration.
     */
    public static MobileLoginFragment newInstance(int loginMode) {
        MobileLoginFragment fragment = new MobileLoginFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, loginMode);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Set in onCreate and cleared on the first onResume, so the automatic attempt runs only once
     * per fragment instance.
     */
    private boolean autoLoginPending = false;

    private void attemptLogin() {
        // Kept in fields because onLoginResponse needs them to record the account.
        userName = userNameInput.getText().toString().trim();
        password = pwdInput.getText().toString().trim();

        // Empty input does nothing: no message, no dialog and no request.
        if ("".equals(userName) || "".equals(password)) {
            return;
        }

        showLoading();
        presenter.login(getActivity(), userName, password);
    }

    @Override
    public void onLoginResponse(ApiResponse<LoginData> rsp) {
        hideLoading();
        LogUtils.log(rsp);
        // The account is recorded only on success, but the response is forwarded and login is
        // closed in every case.
        if (rsp.isSuccess()) {
            UserManager.getInstance().loginWithUid(userName, password, rsp.getData().getUid());
        }

        PelmetorSdk.getInstance().sendMessage(49001,rsp);
        closeLogin();

    }

    @Override
    public void setPresenter(MobileLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoginFail(String reason) {
        hideLoading();
        showToast(reason);
    }


    @Override
    public void fillAccount(String userName, String password) {
        // Sets the text fields only; it does not start a login by itself.
        userNameInput.setText(userName);
        pwdInput.setText(password);
    }

    private LoadingDialog loadingDialog;

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogBuilder(getActivity())
                    .setIndeterminate(true)
                    .setMessage("登录中...")
                    .setTheme(ResourceUtils.getResourceId(getActivity(), "Sj_MyDialog", "style"))
                    .setOnCancelListener(new MobileLoginCancelListener(this))
                    .build();
            // This dialog cannot be cancelled by back or by outside taps, whatever mode the
            // fragment is in.
            loadingDialog.setCancelable(false);
        }else if(loadingDialog.isShowing()){
            return;
        }

        loadingDialog.show();
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();

        if (id == ResourceUtils.getResourceId(getActivity(), "tv_btn_find_pwd", "id")) {
            // The find-password page is created once and reused, while a new RegisterFragment is
            // built on every register tap.
            if (findPasswordFragment == null) {
                findPasswordFragment = new FindPwdFragment();
            }
            addFragment(findPasswordFragment, true);

        } else if (id == ResourceUtils.getResourceId(getActivity(), "tv_btn_register", "id")) {
            registerFragment = new RegisterFragment();
            addFragment(registerFragment, true);
        } else if (id == ResourceUtils.getResourceId(getActivity(), "back", "id")) {
            getActivity().onBackPressed();
        } else if (id==ResourceUtils.getResourceId(getActivity(), "btn_login", "id")) {
            attemptLogin();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args=getArguments();
        if (args!=null) {
            int mode=args.getInt(ARG_MODE);
            if (mode==MODE_LOGIN) {
                    autoLoginPending=true;
            }
        }

    }

    ////////---------------------Life cycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "sjfrg_login_sj", "layout"), container, false);
        findPwdButton = (TextView) root.findViewById(ResourceUtils.getResourceId(getActivity(), "tv_btn_find_pwd", "id"));
        registerButton = (TextView) root.findViewById(ResourceUtils.getResourceId(getActivity(), "tv_btn_register", "id"));
        loginButton = (Button) root.findViewById(ResourceUtils.getResourceId(getActivity(), "btn_login", "id"));
        userNameInput = (EditText) root.findViewById(ResourceUtils.getResourceId(getActivity(), "et_userName", "id"));
        pwdInput = (EditText) root.findViewById(ResourceUtils.getResourceId(getActivity(), "et_pwd", "id"));
        backButton = (ImageView) root.findViewById(ResourceUtils.getResourceId(getActivity(), "back", "id"));
        //设置侦听器
        findPwdButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        userNameInput.requestFocus();

        CommonUtils.setCompoundDrawableAt(userNameInput, 0, 0, 0, 50, 50);

        CommonUtils.setCompoundDrawableAt(pwdInput, 0, 0, 0, 50, 50);

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with presenter.attach in onResume.
        presenter.detach();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is attached before the pending auto-login runs, so attemptLogin's request
        // goes to an attached presenter.
        presenter.attach();

        if (autoLoginPending){
            autoLoginPending=false;
            attemptLogin();
        }
    }


}
