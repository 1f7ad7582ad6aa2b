/*
 * Shows a web page with back and close buttons and a JavaScript bridge. newInstance puts the
 * orientation, and optionally a URL and a direct flag, in the arguments. onCreate reads them,
 * onCreateView builds the WebView, and onActivityCreated starts the presenter and then loads the
 * page. Without the direct flag, the address comes from the activity intent and the bridge objects
 * are registered. With it, the argument URL is validated and loaded with no bridge. onResume
 * forces the wanted orientation, and onPause restores the one it noted.
 */
package com.pelmetor.module.user.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmetor.common.PaymentInfo;
import com.pelmetor.config.GameConfig;
import com.pelmetor.flow.PelmetorSdk;
import com.pelmetor.module.BaseFragment;
import com.pelmetor.module.user.contract.UserPresenter;
import com.pelmetor.module.user.contract.UserView;
import com.pelmetor.module.user.presenter.UserPresenterImpl;
import com.pelmetor.network.model.Coupon;
import com.pelmetor.utils.PVStatistics;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.utils.LogUtils;
import com.pelmetor.utils.CommonUtils;
import com.pelmetor.user.UserManager;

/**
 * UserWebfragment 是一个使用loadUrl显示网页的类
 * 参数中的 LOAD_TAG 为 true 时直接加载参数中的 url 地址，
 * 否则根据 intent 中的 page 或 url 决定最终的网页地址
 */

public class UserWebfragment extends BaseFragment implements View.OnClickListener, UserView {

    /**
     * These are argument keys. ORIENTATION_KEY is also written to the saved state, so a recreated
     * fragment keeps its requested orientation.
     */
    private static final String ORIENTATION_KEY = "UserWebfragment_orientation";
    private static final String URL_KEY = "UserWebfragment_url";
    private static final String LOAD_TAG_KEY = "UserWebfragment_Load_Tag";

    /**
     * switchLogin sends this message code, and it is the only code UserWebfragmentHandler acts on.
     */
    static final int MSG_SWITCH_ACCOUNT = 1;

    private ImageView backButton;
    private ImageView closeButton;

    WebView webView;
    TextView titleView;
    UserPresenter presenter;

    /**
     * The handler is bound to the main looper, so delayed messages from bridge methods, which
     * WebView calls off the UI thread, are handled on the UI thread.
     */
    UserWebfragmentHandler handler = new UserWebfragmentHandler(this, Looper.getMainLooper());

    // 页面要求的屏幕方向：1 竖屏，2 横屏
    private int orientation = 2;
    // onResume 时记录的原屏幕方向，供 onPause 恢复使用
    private int screenOrientation = 1;

    /**
     * Set from LOAD_TAG_KEY in onCreate. When true, loadUrl uses url as given and initWebView adds
     * no JavaScript interfaces.
     */
    private boolean directUrl = false;
    /**
     * The argument URL, empty when absent. loadUrl replaces it with the intent-derived address
     * when directUrl is false.
     */
    private String url = "";

    /**
     * presenter is assigned only through setPresenter. onActivityCreated calls start and onDestroy
     * calls destroy, so it must be set before then.
     */
    public UserWebfragment() {
        new UserPresenterImpl(this);
    }

    /**
     * No URL or direct flag is stored here, so onCreate reads directUrl as false and url as empty,
     * and the page comes from the intent.
     */
    public static UserWebfragment newInstance(int orientation) {
        UserWebfragment fragment = new UserWebfragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ORIENTATION_KEY, orientation);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * orientation 2 means landscape and any other value portrait, as onResume and onPause read it.
     */
    public static UserWebfragment newInstance(int orientation, String url, boolean directUrl) {
        UserWebfragment fragment = new UserWebfragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ORIENTATION_KEY, orientation);
        arguments.putString(URL_KEY, url);
        arguments.putBoolean(LOAD_TAG_KEY, directUrl);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up by resource name through ResourceUtils, so the layout must contain
        // these exact names.
        View root = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "sjfrg_user", "layout"), container, false);
        webView = (WebView) root.findViewById(ResourceUtils.getResourceId(getActivity(), "webview", "id"));
        backButton = (ImageView) root.findViewById(ResourceUtils.getResourceId(getActivity(), "imgbtn_back", "id"));
        closeButton = (ImageView) root.findViewById(ResourceUtils.getResourceId(getActivity(), "imgbtn_close", "id"));
        titleView = (TextView) root.findViewById(ResourceUtils.getResourceId(getActivity(), "tv_Title", "id"));

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Settings and clients are set before any load. The first load happens later, in
        // onActivityCreated.
        initWebView();
        return root;
    }

    private void loadUrl() {
        // getCurrentAccount() is dereferenced before the branch, so a current account must exist
        // even when a direct URL is used.
        String uid = UserManager.getInstance().getCurrentAccount().uid;
        if (!directUrl) {
            Intent intent = getActivity().getIntent();
            String page = intent.getStringExtra("page");
            // With no page extra, the intent's url extra is used as is, without the validity check
            // that direct URLs get.
            if (TextUtils.isEmpty(page)) {
                url = intent.getStringExtra("url");
            } else {
                String baseUrl = "jw2".equals("jw2") ? "https://api.sdk.alpha.example/V9/Sdk/Account/uid/"
                        : "https://api.sdk.beta.example/V9/Sdk/Account/uid/";
                // Example: uid 42 and page "pay" give base +
                // "42/app/<appId>/tk/<sessionKey>/ver/32/agent/<agentName>/platform/jw2#pay". The
                // page travels as the URL fragment.
                url = baseUrl + uid + "/app/"
                        + GameConfig.appId + "/tk/" + GameConfig.sessionKey + "/ver/" + "32" + "/agent/"
                        + GameConfig.agentName + "/platform/" + "jw2"
                        + "#" + page;
            }
            LogUtils.debug(url);
        } else {
            // An invalid direct URL shows a toast and goes back without loading anything. The
            // early return skips webView.loadUrl.
            boolean validUrl = CommonUtils.isValidUrl(url);
            if (!validUrl) {
                showToast("网页格式异常");
                getActivity().onBackPressed();
                return;
            }
        }

        webView.loadUrl(url);
    }

    private void initWebView() {
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Mixed content mode exists only from API 21. On older versions the platform default
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.requestFocus(View.FOCUS_DOWN);

        // UserWebViewClient keeps link navigation inside this view and turns .apk links into
        // downloads.
        webView.setWebViewClient(new UserWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());

        // 直接加载外部 url 时不注入 JS 接口
        if (!directUrl) {
            // Pages opened by startWeb also get directUrl true, so only the intent-derived page
            // can reach DordavexJSInterface and PVStatistics.
            webView.addJavascriptInterface(new SjJavaScriptInterface(this), "DordavexJSInterface");
            webView.addJavascriptInterface(PVStatistics.getInstance(), "PVStatistics");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is started before the first page load.
        presenter.start();
        loadUrl();
    }

    @Override
    public void onClick(View v) {
        // Close always leaves through onBackPressed. Back steps back through web history first and
        // leaves only when there is no history. Any other id is ignored.
        int resId = v.getId();
        if (resId != ResourceUtils.getResourceId(getActivity(), "imgbtn_close", "id")) {
            if (resId != ResourceUtils.getResourceId(getActivity(), "imgbtn_back", "id")) {
                return;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // On recreation, only the orientation comes from saved state. directUrl and url are always
        // re-read from the arguments, which must therefore be set.
        if (savedInstanceState != null) {
            LogUtils.debug("recreate UserWebfragment");
            orientation = savedInstanceState.getInt(ORIENTATION_KEY);
            // screenOrientation 无需要记录，重新打开的话，onResume会重新记录
        } else {
            orientation = arguments.getInt(ORIENTATION_KEY);
        }
        directUrl = arguments.getBoolean(LOAD_TAG_KEY);
        url = arguments.getString(URL_KEY, "");
    }

    @Override
    public void onPause() {
        super.onPause();

        // 屏幕旋转操作
        if (screenOrientation == 2) {
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                return;
            }
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return;
            }
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 屏幕旋转操作
        // 首先记录onResume之前的屏幕方向来供onPause是作为屏幕方向设置依据
        if (orientation == 2) {
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                screenOrientation = 2;
                return;
            }
            screenOrientation = 1;
        } else {
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                screenOrientation = 1;
                return;
            }
            screenOrientation = 2;
        }
        // Reached only when the current request differs from the wanted one, which is sensor
        // landscape for 2 and portrait otherwise.
        getActivity().setRequestedOrientation(orientation == 2 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(ORIENTATION_KEY, orientation);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter that was started in onActivityCreated.
        presenter.destroy();
    }

    @Override
    public void setPresenter(UserPresenter presenter) {
        this.presenter = presenter;
    }

    //DordavexJSInterface    JS 接口
    public class SjJavaScriptInterface {

        /**
         * Registered as DordavexJSInterface only when directUrl is false. Page script calls these
         * methods off the UI thread, so view changes are posted to a view.
         */
        final UserWebfragment fragment;

        public SjJavaScriptInterface(UserWebfragment fragment) {
            this.fragment = fragment;
        }

        // jw2 中心添加电话的接口
        @JavascriptInterface
        public void call(String phone) {
            // The dial intent is always started. When extraction returns null, the dialer opens
            // with no number filled in.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            try {
                phone = CommonUtils.extractPhoneNumber(phone);
                if (phone != null) {
                    intent.setData(Uri.parse("tel:" + phone));
                }
                fragment.startActivity(intent);
            } catch (Exception e) {
                fragment.startActivity(intent);
            }
        }

        // jw2 中心添加QQ联系窗口的接口
        @JavascriptInterface
        public void callQQ(String qq) {
            // Only an extracted number reaches the chat scheme. A null result shows a toast, and a
            // failed start is only logged.
            qq = CommonUtils.extractQqNumber(qq);
            if (qq != null) {
                String url_mqq = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                try {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url_mqq)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                toast("QQ格式错误");
            }

        }

        // jw2 跳转到微信界面的接口
        @JavascriptInterface
        public void callWechat(String wechatName) {
            if (TextUtils.isEmpty(wechatName)) {
                return;
            }
            // The name is copied to the clipboard before WeChat's launcher activity is started, so
            // the user can paste it into search. The toast reports whether the start succeeded.
            ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("simple text", wechatName));
            Intent i = new Intent();
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            i.setAction("android.intent.action.MAIN");
            i.addCategory("android.intent.category.LAUNCHER");
            // NEW_TASK is added because the intent opens another app's main activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setComponent(cn);
            String tips;
            try {
                fragment.startActivity(i);
                tips = "打开微信搜索公众号";
            } catch (Exception e) {
                e.printStackTrace();
                tips = "尝试打开微信失败...";
            }
            toast(tips);
        }

        // jw2 订单号复制的接口
        @JavascriptInterface
        public void copyOrder(String order) {
            if (TextUtils.isEmpty(order)) {
                return;
            }
            // An empty order is ignored. Otherwise the text replaces the current clipboard
            // content.
            ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("simple text", order));
        }

        //jw2 重冲的接口方法
        @JavascriptInterface
        public void reCharge(String billNo) {
            if (TextUtils.isEmpty(billNo)) {
                return;
            }
            // Builds a type 2 payment for this bill with the current account's uid and app
            // credentials, then starts it through the SDK on this fragment's activity.
            PaymentInfo pInfo = new PaymentInfo();
            pInfo.setBillNo(billNo);
            pInfo.setAppId(GameConfig.appId);
            pInfo.setAppKey(GameConfig.appKey);
            pInfo.setUid(UserManager.getInstance().getCurrentAccount().uid);
            pInfo.setType(2);
            PelmetorSdk.getInstance().startPayment(fragment.getActivity(), pInfo);
        }

        /**
         * 设置title
         *
         * @param title 字符
         */
        @JavascriptInterface
        public void setTitle(final String title) {
            // The title is changed only through post, so it runs on the UI thread. titleView stays
            // null until onCreateView runs.
            if (fragment.titleView != null) {
                fragment.titleView.post(new SetTitleRunnable(this, title));
            }
        }

        /**
         * 实名
         */
        @JavascriptInterface
        public void setValidator(boolean isShow) {
            // This only ever sets the flag; passing false never clears it.
            if (isShow) {
                GameConfig.isNameVerified = true;
            }
        }


        @JavascriptInterface
        public void showCoupon(String info) {
            LogUtils.info("kk", info);
            // Nothing happens unless GameConfig.needAgeCheck is set.
            if (!GameConfig.needAgeCheck) {
                return;
            }
            if (!TextUtils.isEmpty(info)) {
                new Gson().fromJson(info, Coupon.class);
            }
        }

        @JavascriptInterface
        public void showCoupon(String info, String data) {
            LogUtils.info("kk", info);
            if (!GameConfig.needAgeCheck) {
                return;
            }
            if (!TextUtils.isEmpty(info)) {
                new Gson().fromJson(info, Coupon.class);
            }
        }

        @JavascriptInterface
        public void showInfo(final String info) {
            // Posted to the web view so the runnable runs on the UI thread.
            fragment.webView.post(new ShowInfoRunnable(this, info));
        }

        @JavascriptInterface
        public void startApp(String appName, String url) {
            // Both arguments must be non-empty. An .apk URL is downloaded only when appName is not
            // an installed package. Any other URL is opened by a runnable posted to the web view.
            if (TextUtils.isEmpty(url)) return;
            if (TextUtils.isEmpty(appName)) {
                return;
            }
            if (url.endsWith(".apk")) {
                if (!CommonUtils.isPackageInstalled(fragment.getActivity(), appName)) {
                    CommonUtils.downloadApk(fragment.getActivity(), url);
                }
            } else {
                fragment.webView.post(new OpenUrlRunnable(this, url));
            }
        }

        @JavascriptInterface
        public void startWeb(String url, boolean isLandscape) {
            // Adds a new UserWebfragment on top, in contentFrame, with directUrl true, so the new
            // page has no bridge. isLandscape maps to orientation 2, otherwise 1. Back returns to
            // this page through the back stack.
            FragmentManager fm = fragment.getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(ResourceUtils.getResourceId(fragment.getActivity(), "contentFrame", "id"),
                    UserWebfragment.newInstance(isLandscape ? 2 : 1, url, true));
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state.
            transaction.commitAllowingStateLoss();
        }

        @JavascriptInterface
        public void switchLogin() {
            // The switch happens in UserWebfragmentHandler after 500 ms, on the main looper.
            fragment.handler.sendEmptyMessageDelayed(MSG_SWITCH_ACCOUNT, 500);
        }

        @JavascriptInterface
        public void toast(String tips) {
            fragment.showToast(tips);
        }

    }
}
