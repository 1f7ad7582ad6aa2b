/*
 * Shows the first login screen. It offers a one-tap login with a saved account, a button into
 * MobileLoginFragment, and QQ and WeChat buttons whose visibility follows GameConfig.loginTypes.
 * onActivityCreated reads the LoginInfo extra and the saved username and password, and the login
 * button sends them to the presenter behind a loading dialog. The presenter answers through
 * onSuccess, onFail or onError, and each first dismisses that dialog. QQ and WeChat login go
 * through LoginDialog, using GameConfig.isVisible and isExiting, shared with onResume, to block
 * repeat taps and to restart the last platform login.
 */
package com.pelmetor.module.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.pelmetor.config.GameConfig;
import com.pelmetor.flow.PelmetorSdk;
import com.pelmetor.module.BaseFragment;
import com.pelmetor.module.account.contract.LoginContract;
import com.pelmetor.module.account.contract.LoginView;
import com.pelmetor.module.phoneregister.AccountLoginPresenter;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.LoginData;
import com.pelmetor.user.LoginInfo;
import com.pelmetor.user.UserAccount;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.LogUtils;
import com.pelmetor.utils.LoginDialog;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.wight.LoadingDialog;
import com.pelmetor.wight.LoadingDialogBuilder;

/**
 * 登录页面
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, LoginView {
    
    /** 用户面板 */
    public MobileLoginFragment userPanel;
    
    /** 登录按钮 */
    private Button loginButton;
    
    /** 去登录按钮 */
    private Button userLoginButton;
    
    /** QQ登录按钮 */
    private ImageView qqButton;
    
    /** 微信登录按钮 */
    private ImageView wxButton;
    
    /** 分割线 */
    private View dividerLine;
    
    /** 登录对话框 */
    private LoginDialog loginDialog;
    
    /** 加载对话框 */
    private LoadingDialog loadingDialog;
    
    /** 当前登录类型 */
    private String loginType;
    
    /**
     * Assigned only through setPresenter; doLogin and onDestroy dereference it.
     */
    LoginContract presenter;
    
    /** 登录信息 */
    private LoginInfo loginInfo;
    /**
     * Filled by restoreSavedAccount; they stay null when it returns early, and doLogin then sends
     * nulls.
     */
    private String userName;
    private String password;

    public LoginFragment() {
        new AccountLoginPresenter(this);
    }

    /**
     * 恢复已保存的账号信息
     */
    private void restoreSavedAccount() {
        // The dialog is created before any early return, so onClick and onResume can use it even
        // when no saved account exists.
        loginDialog = new LoginDialog(getActivity());
        String account;
        String pwd;
        
        // A logged-in account takes precedence over the login parameters in GameConfig.
        if (UserManager.getInstance().isLoggedIn()) {
            // 有已登录用户
            UserAccount userAccount = UserManager.getInstance().getCurrentAccount();
            // A null or empty account name leaves userName and password unset.
            if (userAccount.account == null || "".equals(userAccount.account)) {
                return;
            }
            account = userAccount.account;
            pwd = userAccount.password;
        } else {
            // Only the name is checked for null: a null password passes and is stored as null,
            // while an empty one returns.
            if (GameConfig.loginParams.get("userName") == null ||
                    "".equals(GameConfig.loginParams.get("userName")) ||
                    "".equals(GameConfig.loginParams.get("password"))) {
                return;
            }
            // isReady is cleared only on the GameConfig path.
            GameConfig.isReady = false;
            account = (String) GameConfig.loginParams.get("userName");
            pwd = (String) GameConfig.loginParams.get("password");
        }
        
        userName = account;
        password = pwd;
    }

    /**
     * 执行登录操作
     */
    private void doLogin() {
        showLoadingDialog();
        // loginInfo is the intent extra read in onActivityCreated.
        presenter.login(getActivity(), loginInfo, userName, password);
    }

    /**
     * 显示登录加载对话框
     */
    private void showLoadingDialog() {
        // Built once and reused; a call while it is already showing does nothing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogBuilder(getActivity())
                    .setCancelable(true)
                    .setMessage("登录中...")
                    .setStyle(ResourceUtils.getResourceId(getActivity(), "Sj_MyDialog", "style"))
                    .setOnCancelListener(new LoginLoadingCancelListener(this))
                    .build();
            // The built dialog is made non-cancelable right after the builder was given true.
            loadingDialog.setCancelable(false);
        } else if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    /**
     * 隐藏加载对话框
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 更新登录选项显示
     */
    void updateLoginOptions() {
        // loginTypes is read as bit flags: bit 1 shows QQ and bit 2 shows WeChat. Example: 3
        // keeps both, 2 hides QQ, 0 hides both. The divider goes invisible, keeping its space,
        // when either is hidden.
        int loginTypes = GameConfig.loginTypes;
        
        // 根据允许的登录类型显示/隐藏按钮
        if ((loginTypes & 2) != 2) {
            this.wxButton.setVisibility(View.GONE);
            this.dividerLine.setVisibility(View.INVISIBLE);
        }
        if ((loginTypes & 1) != 1) {
            this.qqButton.setVisibility(View.GONE);
            this.dividerLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onError(int error) {
        dismissLoadingDialog();
        showToast("登录失败");
    }

    @Override
    public void onSuccess(ApiResponse<LoginData> result) {
        dismissLoadingDialog();
        // The uid from the response is stored together with the same username and password that
        // were sent.
        UserManager.getInstance().loginWithUid(userName, password, result.getData().getUid());
        // The full response is forwarded to the SDK under message code 49001 before the page
        // closes.
        PelmetorSdk.getInstance().sendMessage(49001, result);
        closeLogin();
    }

    @Override
    public void setPresenter(LoginContract loginContract) {
        this.presenter = loginContract;
    }

    @Override
    public void onFail(String errorMessage) {
        dismissLoadingDialog();
        // The server text is appended after a colon, e.g. "登录失败:" followed by the message.
        showToast("登录失败" + ":" + errorMessage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 获取Activity传递的登录信息
        loginInfo = (LoginInfo) getActivity().getIntent().getSerializableExtra("jw_login_info");
        restoreSavedAccount();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        
        if (viewId == ResourceUtils.getResourceId(getActivity(), "btn_login", "id")) {
            doLogin();
            return;
        }
        
        if (viewId == ResourceUtils.getResourceId(getActivity(), "btn_userlogin", "id")) {
            // 进入用户登录面板
            if (this.userPanel == null) {
                // The mobile login fragment is created on the first tap and reused on later taps.
                this.userPanel = new MobileLoginFragment();
            }
            addFragment(this.userPanel, true);
            return;
        }
        
        if (viewId == ResourceUtils.getResourceId(getActivity(), "loginwx", "id")) {
            // 微信登录
            if (!GameConfig.isVisible) {
                return;
            }
            loginDialog.loginWithPlatform("wx", GameConfig.appId, GameConfig.agentName);
            // loginType is kept so onResume can restart the same platform.
            loginType = "wx";
            GameConfig.isVisible = false;
            return;
        }
        
        if (viewId == ResourceUtils.getResourceId(getActivity(), "loginqq", "id")) {
            // QQ登录
            if (!GameConfig.isVisible) {
                return;
            }
            loginDialog.loginWithPlatform("qq", GameConfig.appId, GameConfig.agentName);
            loginType = "qq";
            GameConfig.isVisible = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                ResourceUtils.getResourceId(getActivity(), "sjfrg_login_one", "layout"), container, false);
        
        // 登录按钮
        this.loginButton = (Button) view.findViewById(
                ResourceUtils.getResourceId(getActivity(), "btn_login", "id"));
        this.loginButton.setOnClickListener(this);
        
        // 去登录按钮
        this.userLoginButton = (Button) view.findViewById(
                ResourceUtils.getResourceId(getActivity(), "btn_userlogin", "id"));
        this.userLoginButton.setOnClickListener(this);
        
        // QQ登录按钮
        this.qqButton = (ImageView) view.findViewById(
                ResourceUtils.getResourceId(getActivity(), "loginqq", "id"));
        this.qqButton.setOnClickListener(this);
        
        // 微信登录按钮
        this.wxButton = (ImageView) view.findViewById(
                ResourceUtils.getResourceId(getActivity(), "loginwx", "id"));
        this.wxButton.setOnClickListener(this);
        
        // 分割线
        this.dividerLine = view.findViewById(
                ResourceUtils.getResourceId(getActivity(), "center_line", "id"));
        
        // 初始化登录选项显示
        this.updateLoginOptions();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released together with the fragment.
        presenter.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing hides the loading dialog, so a login still in flight finishes without it on
        // screen.
        dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logDebug("onResume");
        // Resuming re-enables the QQ and WeChat buttons.
        GameConfig.isVisible = true;
        
        // When isExiting is set, the platform login is started again with the last loginType and
        // the flag is reset, so this runs once per set.
        if (GameConfig.isExiting) {
            loginDialog.loginWithPlatform(loginType, GameConfig.appId, GameConfig.agentName);
            GameConfig.isExiting = false;
        }
    }
}
