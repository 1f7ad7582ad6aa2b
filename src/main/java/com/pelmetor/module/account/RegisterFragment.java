/*
 * Runs registration on two tabs: a phone tab that asks for a verification code and registers with
 * it, and an account tab that registers a name and password. Requests go to the RegisterPresenter,
 * which reports back through the RegisterView methods. codeState and the stored phone and code
 * track the phone flow, and a RegisterCountDown runs after a code is sent. After a successful
 * registration the account is logged in through UserManager, and a MobileLoginFragment in
 * MODE_LOGIN opens to sign in. RegisterTabListener switches tabs through showTab.
 */
package com.pelmetor.module.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelmetor.config.GameConfig;
import com.pelmetor.module.BaseFragment;
import com.pelmetor.module.account.contract.RegisterView;
import com.pelmetor.module.account.contract.RegisterPresenter;
import com.pelmetor.module.phoneregister.PhoneRegisterPresenter;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.CommonUtils;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.wight.AgreementDialog;

public class RegisterFragment extends BaseFragment implements View.OnClickListener,RegisterView {
    @Override
    public void onError(int code) {
        // Clears submitting; any running countdown is left going.
        showToast("fail Code:" + code);
        submitting=false;
    }

    @Override
    public void setPresenter(RegisterPresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void onFail(String reason) {
        submitting=false;

        showToast(reason);
        // A failure stops the countdown and drops it, so a later onCodeSent starts a new one.
        if(countDown!=null){
            countDown.cancel();
            countDown=null;
        }
    }

    @Override
    public void onRegistered(String name, String pwd) {
        submitting=false;
        showToast("注册成功");
        //记录账号密码，登录
        UserManager.getInstance().login(name, pwd);
        UserManager.getInstance().getCurrentAccount().setRemembered(true);
        openLoginPage();
    }

    private void openLoginPage() {
        // MODE_LOGIN makes the new page submit its fields on its first resume.
        MobileLoginFragment loginFragment = MobileLoginFragment.newInstance(MobileLoginFragment.MODE_LOGIN);
        addFragment(loginFragment,false);
    }

    @Override
    public void onRegisteredWithNotice(String notice, String name, String pwd) {
        submitting=false;

        showToast(notice);
        //记录账号密码，登录
        UserManager.getInstance().login(name, pwd);
        UserManager.getInstance().getCurrentAccount().setRemembered(true);
        openLoginPage();
    }

    @Override
    public void onCodeSent(String phone, String code) {
        // The phone and code are kept for submitRegister, which accepts this code only for this
        // same phone number.
        this.phone=phone;
        this.verifyCode=code;
        // 60000 ms in total with 1000 ms ticks, so the countdown runs for 60 ticks.
        countDown=new RegisterCountDown(RegisterFragment.this,60000,1000);
        countDown.start();
        codeState=2;
    }


    private Context context;
    /**
     * Tab ids shared with RegisterTabListener. currentTab starts on the phone tab and is
     * re-applied in every onResume.
     */
    static final int TAB_PHONE = 0x01;
    static final int TAB_ACCOUNT = 0x02;
    int currentTab = TAB_PHONE;
    // 协议弹窗类型
    private int agreementType;

    private RadioGroup tabGroup;
    private ImageView backButton;
    private FrameLayout container;
    private LinearLayout accountView;
    private LinearLayout phoneView;
    private LinearLayout.LayoutParams tabParams;
    private Button accountRegButton;
    private Button phoneRegButton;
    private EditText accountName;
    private EditText accountPassword;
    private EditText phoneAccount;
    private EditText phoneCode;
    TextView codeButton;
    private TextView agreementView;
    private RegisterCountDown countDown;
    /**
     * True from the start of startRegister until a presenter callback or empty input resets it.
     */
    private boolean submitting = false;
    private RegisterPresenter presenter;
    // 1: code not requested yet, 2: code sent, 3: register without checking the code
    int codeState=0x01;
    String phone="";
    String verifyCode="";

    public RegisterFragment() {
        // the presenter hands itself over through setPresenter
        new PhoneRegisterPresenter(this);
    }

    /**
     * Example: a code 1234 sent to number A and then entered as 1234 with number B typed fails the
     * state 2 check, shows the error and clears the code field. Only a matching code and number
     * reach quickRegister.
     */
    private void submitRegister(int codeState,String phone,String sentCode,String enteredCode) {
        String msg="";
        switch (codeState){
            case 2:{
                // the code holds only for the number it was sent to
                if (enteredCode.equals(sentCode) && phone.equals(this.phone)){
                    presenter.quickRegister(getActivity(),phone,enteredCode);
                    return;
                }else{
                    msg="验证码错误";
                    phoneCode.setText("");
                }
                break;
            }
            case 3:{
                // State 3 skips the comparison and passes the stored sent code, not the typed one.
                presenter.quickRegister(getActivity(),phone,sentCode);
                return;
            }
            case 1:{
                msg="请获取验证码";
                break;
            }
            // Any state other than 1, 2 or 3 shows the generic input message.
            default:{
             msg="请输入正确手机号码或者验证码";
            }
        }
        this.showToast(msg);

    }






    /**
     * Only toggles the visibility of the two views already added to the container; an unknown tab
     * leaves both as they are.
     */
    final void showTab(int tab) {
        switch (tab) {
            case RegisterFragment.TAB_PHONE:
                accountView.setVisibility(View.GONE);
                phoneView.setVisibility(View.VISIBLE);
                break;
            case RegisterFragment.TAB_ACCOUNT:
                accountView.setVisibility(View.VISIBLE);
                phoneView.setVisibility(View.GONE);
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(ResourceUtils.getResourceId(getActivity(), "sjfrg_register", "layout"), container, false);
        context=view.getContext();
        tabGroup = (RadioGroup) view.findViewById(ResourceUtils.getResourceId(getActivity(), "rbgp_reg", "id"));
        agreementView = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "tvBtn_agreement", "id"));
        tabGroup.setOnCheckedChangeListener(new RegisterTabListener(this));
        backButton = (ImageView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "back", "id"));
        this.container = (FrameLayout) view.findViewById(ResourceUtils.getResourceId(getActivity(), "fly_container", "id"));

        // The two tab pages are inflated separately and stacked in the same FrameLayout; showTab
        // in onResume decides which one shows.
        phoneView = (LinearLayout) inflater.inflate(ResourceUtils.getResourceId(getActivity(), "sjviewpage_reg_phone", "layout"), container, false);
        phoneRegButton = (Button) phoneView.findViewById(ResourceUtils.getResourceId(getActivity(), "btn_phone_reg", "id"));
        codeButton = (TextView) phoneView.findViewById(ResourceUtils.getResourceId(getActivity(), "tv_btn_code", "id"));
        phoneAccount = (EditText) phoneView.findViewById(ResourceUtils.getResourceId(getActivity(), "et_username_phone", "id"));
        phoneCode = (EditText) phoneView.findViewById(ResourceUtils.getResourceId(getActivity(), "et_pwd_code_phone", "id"));

        accountView = (LinearLayout) inflater.inflate(ResourceUtils.getResourceId(getActivity(), "sjviewpage_reg_sj", "layout"), container, false);
        accountRegButton = (Button) accountView.findViewById(ResourceUtils.getResourceId(getActivity(), "btn_sj_reg", "id"));

        accountName = (EditText) accountView.findViewById(ResourceUtils.getResourceId(getActivity(), "et_username_sj", "id"));
        accountPassword = (EditText) accountView.findViewById(ResourceUtils.getResourceId(getActivity(), "et_pwd_sj", "id"));

        tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        this.container.addView(phoneView, tabParams);
        this.container.addView(accountView, tabParams);

        phoneRegButton.setOnClickListener(this);
        accountRegButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);

        CommonUtils.setCompoundDrawableAt(accountName, 0, 0, 0, 50,50);
        CommonUtils.setCompoundDrawableAt(accountPassword, 0, 0, 0, 50,50);
        CommonUtils.setCompoundDrawableAt(phoneAccount, 0, 0, 0, 50,50);
        CommonUtils.setCompoundDrawableAt(phoneCode, 0, 0, 0, 50,50);



        return view;
    }


    /**
     * submitting is set before the check and cleared again on null or empty input, which ends
     * silently without a request.
     */
    private  void startRegister(String name, String pwd) {
        submitting = true;
        if (name == null || pwd == null || "".equals(name) || "".equals(pwd)) {
            submitting = false;
            return;
        }
        presenter.register(getActivity(),name,pwd);
    }

    private void showAgreement(int type) {
        AgreementDialog dialog = new AgreementDialog(context,type);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id == ResourceUtils.getResourceId(getActivity(), "btn_phone_reg", "id")) {
            String phoneNumber=phoneAccount.getText().toString().trim();
            String code=phoneCode.getText().toString().trim();
            this.submitRegister(codeState,phoneNumber,verifyCode,code);
        } else if (id == ResourceUtils.getResourceId(getActivity(), "btn_sj_reg", "id")) {
            startRegister(accountName.getText().toString().trim(), accountPassword.getText().toString().trim());
        } else if (id == ResourceUtils.getResourceId(getActivity(), "back", "id")) {
            // Back pops the fragment back stack directly rather than going through the activity.
            getFragmentManager().popBackStack();
        } else if (id == ResourceUtils.getResourceId(getActivity(), "tv_btn_code", "id")) {
            // The trimmed number is sent with no format check here.
            presenter.sendCode(getActivity(),phoneAccount.getText().toString().trim());

        } else if (id == ResourceUtils.getIdResId(getActivity(), "tvBtn_agreement")) {
            // 点击注册协议
            if (!TextUtils.isEmpty(GameConfig.agreementUrl)) {
                // The agreement dialog opens only when GameConfig.agreementUrl is non-empty and
                // passes CommonUtils.isValidUrl; otherwise the tap does nothing.
                if (CommonUtils.isValidUrl(GameConfig.agreementUrl)) {
                    agreementType = 1;
                    showAgreement(agreementType);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown before cancelling the presenter's work.
        if(countDown!=null){
            countDown.cancel();
            countDown=null;
        }
        presenter.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        showTab(currentTab);
        // presenter.onCreate runs on every resume, not only the first.
        presenter.onCreate();
    }
}
