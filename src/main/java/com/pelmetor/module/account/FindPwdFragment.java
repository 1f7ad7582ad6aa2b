/*
 * Shows a password recovery screen with three panels (phone, security question and customer
 * service) stacked in one FrameLayout. onCreateView builds the panels, makes this fragment the
 * click listener and callback of each, and stores them in panels. Clicks then reach the panels
 * through onClick, and tab changes reach them through updateMode. Panel callbacks become presenter
 * calls that carry the host activity, and presenter results come back through onComplete,
 * onSecurityQuestions and the toast methods. The selected mode lives in mode, which
 * RadioCheckListener writes and onResume applies again.
 */
package com.pelmetor.module.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelmetor.config.GameConfig;
import com.pelmetor.module.BaseFragment;
import com.pelmetor.module.account.contract.FindPwdContract;
import com.pelmetor.module.account.contract.FindPwdView;
import com.pelmetor.module.account.panel.CustomServiceCallback;
import com.pelmetor.module.account.panel.CustomServicePanel;
import com.pelmetor.module.account.panel.FindPanel;
import com.pelmetor.module.account.panel.PhoneFindCallback;
import com.pelmetor.module.account.panel.PhoneFindPanel;
import com.pelmetor.module.account.panel.SecurityFindCallback;
import com.pelmetor.module.account.panel.SecurityFindPanel;
import com.pelmetor.module.phoneregister.FindPwdPresenter;
import com.pelmetor.utils.CommonUtils;
import com.pelmetor.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码页面
 * 
 * 提供手机找回、密保找回、在线客服三种方式
 */
public class FindPwdFragment extends BaseFragment implements View.OnClickListener,
        FindPwdView, PhoneFindCallback, SecurityFindCallback, CustomServiceCallback {
    
    /** 手机找回模式 */
    final static int MODE_PHONE = 1;
    
    /** 密保找回模式 */
    final static int MODE_SECURITY = 2;
    
    /** 在线客服模式 */
    final static int MODE_CUSTOM = 3;
    
    /**
     * Shared by all three panel views so each fills the container; it is created in onCreateView.
     */
    private LinearLayout.LayoutParams panelParams;
    
    /** 面板容器 */
    private FrameLayout container;
    
    /** 标签组 */
    private RadioGroup tabGroup;
    
    /** 各面板列表 */
    private List<FindPanel> panels = new ArrayList<FindPanel>(3);
    
    /** 当前模式 */
    int mode = MODE_PHONE;
    
    /**
     * Kept as a field so onSecurityQuestions can reach it.
     */
    SecurityFindPanel securityPanel;
    
    /** 标题文本 */
    private TextView titleView;
    
    private ImageView backButton;
    
    /**
     * Assigned only in setPresenter; the submit and request methods dereference it, so
     * setPresenter must have run before any panel callback fires.
     */
    private FindPwdContract presenter;

    public FindPwdFragment() {
        new FindPwdPresenter(this);
    }

    /**
     * 更新模式显示
     */
    void updateMode(int newMode) {
        // 更新所有面板的模式
        for (int i = 0; i < panels.size(); i++) {
            // The new mode goes to every panel, not only the matching one, before the title
            // changes.
            panels.get(i).setMode(newMode);
        }
        
        // 更新标题
        switch (newMode) {
            // A mode outside these three constants leaves the title text as it was.
            case MODE_PHONE:
                titleView.setText("手机找回");
                break;
            case MODE_SECURITY:
                titleView.setText("密保找回");
                break;
            case MODE_CUSTOM:
                titleView.setText("在线客服");
                break;
        }
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void setPresenter(FindPwdContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete(String message) {
        // 显示消息并返回
        showToast(message);
        // After the message is shown, the page is left through the activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onVerified(String account, int safetyLevel, String key, String extra) {
    }

    @Override
    public void onPhoneSubmit(String username, String phone) {
        // getActivity() is passed through unchanged; it is null while the fragment is detached.
        presenter.submitPhone(getActivity(), username, phone);
    }

    @Override
    public void onSecuritySubmit(String username, String q1, String a1, String words) {
        presenter.submitSecurity(getActivity(), username, q1, a1, words);
    }

    @Override
    public void onSecurityQuestions(String account, List<String> questions) {
        // Relies on the securityPanel field set in onCreateView, and forwards the account and
        // question list to it unchanged.
        securityPanel.showQuestions(account, questions);
    }

    @Override
    public void onMessage(String message) {
        showToast(message);
    }

    @Override
    public void onDial(String phone) {
        // The action string is Intent.ACTION_DIAL, which opens the dialer with the number filled
        // in instead of placing the call.
        Intent intent = new Intent("android.intent.action.DIAL");
        try {
            // Only the number extracted from phone goes into the tel: URI.
            intent.setData(Uri.parse("tel:" + CommonUtils.extractPhoneNumber(phone)));
            startActivity(intent);
        } catch (Exception e) {
            // If parsing or starting fails, the same intent is started once more with whatever
            // data it already had; a second failure prints only the first exception.
            try {
                startActivity(intent);
            } catch (Exception ex) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onQq(String input) {
        String qqNumber = CommonUtils.extractQqNumber(input);
        String message;
        
        // A null extraction means the input held no usable QQ number, so only the format error
        // toast is shown.
        if (qqNumber != null) {
            try {
                // The mqqwpa scheme opens a chat with this number in the QQ app; when no app
                // handles it, startActivity throws and the install hint is shown instead.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
                // Returning here skips the toast when the chat opened.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                message = "请检查手机是否安装QQ";
            }
        } else {
            message = "QQ格式错误";
        }
        
        showToast(message);
    }

    @Override
    public void onQuestionsRequest(String userNo) {
        presenter.requestQuestions(getActivity(), userNo);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        
        // View ids are resolved by resource name through ResourceUtils on every click.
        if (viewId == ResourceUtils.getResourceId(getActivity(), "back", "id")) {
            getActivity().onBackPressed();
            return;
        }
        
        // 分发点击事件到各面板
        for (int i = 0; i < panels.size(); i++) {
            // The first panel that returns true consumes the click, in the order custom, phone,
            // security.
            if (panels.get(i).handleClick(viewId)) {
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "sjfrg_find_pwd", "layout"),
                container, false);
        
        this.container = (FrameLayout) view.findViewById(ResourceUtils.getResourceId(getActivity(), "fly_container", "id"));
        this.tabGroup = (RadioGroup) view.findViewById(ResourceUtils.getResourceId(getActivity(), "rbgp_reg", "id"));
        this.titleView = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "tv_Title", "id"));
        this.backButton = (ImageView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "back", "id"));
        
        // RadioCheckListener sets mode and calls updateMode whenever the checked tab changes.
        tabGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
        
        // 创建各找回面板
        CustomServicePanel customPanel = new CustomServicePanel(getActivity(),
                GameConfig.serviceContact2, GameConfig.serviceContact);
        // Each panel inflates against the parent ViewGroup passed to onCreateView (the parameter
        // shadows the field), while its view is added to this.container below.
        customPanel.inflate(inflater, container);
        // Each panel is tagged with the mode constant it serves.
        customPanel.setPanelType(MODE_CUSTOM);
        
        PhoneFindPanel phonePanel = new PhoneFindPanel(getActivity());
        phonePanel.inflate(inflater, container);
        phonePanel.setPanelType(MODE_PHONE);
        
        securityPanel = new SecurityFindPanel(getActivity());
        securityPanel.inflate(inflater, container);
        securityPanel.setPanelType(MODE_SECURITY);
        
        // 创建布局参数
        panelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        
        // 添加面板
        this.container.addView(customPanel.getView(), panelParams);
        // All three views share one FrameLayout and the same MATCH_PARENT params, so they lie on
        // top of each other.
        this.container.addView(phonePanel.getView(), panelParams);
        this.container.addView(securityPanel.getView(), panelParams);
        
        // 设置点击监听
        customPanel.setOnClickListener(this);
        // The fragment receives raw clicks, which onClick hands back to the panels through
        // handleClick, as well as the typed panel callbacks.
        customPanel.setCallback(this);
        phonePanel.setOnClickListener(this);
        phonePanel.setCallback(this);
        securityPanel.setOnClickListener(this);
        securityPanel.setCallback(this);
        backButton.setOnClickListener(this);
        
        // 保存面板列表（视图重建时换掉旧视图的面板）
        panels.clear();
        panels.add(customPanel);
        panels.add(phonePanel);
        panels.add(securityPanel);
        
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < panels.size(); i++) {
            // Empties the panel list when the fragment is destroyed; only onCreateView fills it
            // again.
            panels.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the stored mode again so the panels and title match the last selected tab; on
        // the first resume this is MODE_PHONE.
        updateMode(mode);
    }
}
