/*
 * Builds the server URLs the SDK calls and rotates among a list of hosts when requests fail. A
 * lazily created singleton holds the host list and an attempt counter. getUrl maps a request type
 * to a module and path and picks the host at attemptCount / 3, so each host gets three attempts.
 * nextHost and skipHostGroup advance the counter after failures, saveHosts moves the host that
 * worked to the front and stores the list in shared preferences, and loadHosts brings a stored
 * list back. The three string-building helpers differ only in how they prefix a host name, as
 * opposed to an IP address.
 */
package com.pelmetor.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelmetor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ApiUrls {
    public static final String PROTOCOL = "http://";
    public static final String DOT = ".";
    public static final String API_V7 = "/V7";
    public static final String API_V8 = "/V8";
    public static final String API_V9 = "/V9";
    public static final String MODULE_COMMON = "Common";
    public static final String MODULE_LOGIN = "Login";
    public static final String MODULE_USER = "User";
    public static final String MODULE_PAY = "Pay";
    public static final String PAY_NEW = "newpay";
    /**
     * Static and rewritten by the constructor, so it holds MODULE_PAY only until getInstance first
     * runs.
     */
    public static String payModule = MODULE_PAY;
    private static ApiUrls instance;
    /**
     * 默认使用的域名
     */
    private String primaryHost = "sdk.primary.example";
    /**
     * 备用域名
     */
    private String secondaryHost = "sdk.backup.example";
    private List<String> hosts = null;
    /**
     * Counts attempts across all hosts. The host index is attemptCount / 3, so counts 0 to 2 use
     * the first host and 3 to 5 the second.
     */
    private int attemptCount = 0;
    private boolean enabled = false;
    /***
     * 渠道号
     */
    private int channelId = 0;
    private String domainSuffix = "ly";

    private ApiUrls() {
        hosts = new ArrayList<String>();
        // The compared literals are fixed, so the first test is false and the second true. Both
        // hosts are set to the same name, and payModule becomes PAY_NEW.
        if ("jbg".equals("jw2")) {
            primaryHost = "sdk.partner.example";
            secondaryHost = "mirror.partner.example";
        } else if ("jw2".equals("jw2")) {
            primaryHost = "api.sdk.service.example";
            secondaryHost = "api.sdk.service.example";
            payModule = PAY_NEW;
        }
        // The primary host goes first, so a counter of 0 uses it.
        hosts.add(primaryHost);
        hosts.add(secondaryHost);
    }

    public static ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }

    private String buildUrl(String host, String path) {
        // An IP address gets only the scheme. For a host name the equal literals also select the
        // plain scheme, so channelId and the suffix are not added here.
        if (CommonUtils.isValidIp(host)) {
            return "http://" + host + path;
        } else {
            return (("jw2".equals("jw2")) ? "http://" : "http://" + channelId + "." + this.domainSuffix
                    + ".") + host + path;
        }
    }

    private String buildUrlWithHost(String host, String subDomain, String path) {
        if (CommonUtils.isValidIp(host)) {
            return "http://" + host + path;
        } else {
            if ("jw2".equals("jw2")) {
                // For the pay subdomain the host argument is ignored and a fixed pay host is used.
                // Any other subdomain is put in front of the host.
                if (subDomain.equals(payModule)) {
                    return "http://api.paysdk.service.example" + path;
                }
                return "http://" + subDomain + "." + host + path;
            } else {
                return "http://" + subDomain + ".api." + host + path;
            }

        }
    }

    private String buildModuleUrl(String host, String module, String path) {
        if (CommonUtils.isValidIp(host)) {
            return "http://" + host + path;
        } else {
            // With the literals equal, a host name gets the same scheme-host-path form as an IP,
            // and the module argument is not used.
            if ("jw2".equals("jw2")) {
                return "http://" + host + path;
            }
            return "http://" + channelId + "." + this.domainSuffix + "." + module + "." + host + path;
        }
    }

    public void onRequestFailed(int statusCode) {
    }

    /**
     * 设置渠道号和域名后缀
     */
    public void setDomain(int channelId, String domainSuffix) {
        this.channelId = channelId;
        this.domainSuffix = domainSuffix;
    }

    /**
     * Reads the list that saveHosts wrote. A non-empty array replaces the current hosts with its
     * entries in order, skipping duplicates. An empty or missing value keeps the current list.
     */
    public void loadHosts(Context context) {
        SharedPreferences sp = context.getSharedPreferences("dordavex_url", Context.MODE_PRIVATE);
        String jsonString = sp.getString("base_url", "");
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(jsonString);
            int size = array.length();
            if (size > 0) {
                hosts.clear();
            }
            for (int i = 0; i < size; i++) {
                String host = String.valueOf(array.get(i));
                if (!hosts.contains(host)) {
                    hosts.add(host);
                }
            }
        } catch (JSONException e) {
            // A stored value that is not a JSON array is deleted, so later loads do not fail on it
            // again.
            e.printStackTrace();
            sp.edit().remove("base_url").apply();
        }
    }

    public void setHosts(List<String> newHosts) {
        if (newHosts == null || newHosts.size() <= 0) {
            return;
        }
        // Both literals are equal, so the method returns here and the list and counter stay as
        // they are.
        if ("jw2".equals("jw2")) {
            return;
        }
        hosts.clear();
        hosts.addAll(newHosts);
        attemptCount = 0;
    }

    public String getUrl(int type) {
        // 每个域名尝试 3 次后换下一个
        int hostOffset = attemptCount / 3;
        // Past the last host the index falls back to 0 without changing the counter. With two
        // hosts, a count of 6 gives offset 2, which is out of range, so host 0 is used.
        if (hostOffset > hosts.size() - 1) {
            hostOffset = 0;
        }
        String host = hosts.get(hostOffset);
        String path = "";
        String module = "";
        switch (type) {
            case 1:
                module = MODULE_COMMON;
                path = API_V9 + "/Basic/Init";
                break;
            case 2:
                module = MODULE_LOGIN;
                path = API_V9 + "/Accounts/LogOn";
                break;
            case 3:
                module = MODULE_USER;
                path = API_V9 + "/Accounts/Register";
                break;
            case 4:
                module = MODULE_USER;
                path = API_V9 + "/Accounts/PhoneRegister";
                break;
            case 5:
                module = MODULE_USER;
                path = API_V9 + "/Accounts/GetCode";
                break;
            case 6:
                module = MODULE_USER;
                path = API_V9 + "/Accounts/FindPassword";
                break;
            case 7:
                module = MODULE_USER;
                path = API_V9 + "/Accounts/FindSecurityQuestionister";
                break;
            case 8:
                module = MODULE_USER;
                path = API_V9 + "/Accounts/AnswerChangePassword";
                break;
            case 9:
                module = MODULE_USER;
                path = API_V7 + "/Games/CollectUserExt";
                break;
            case 10:
                // Types 10, 23, 36 and 37 are built from the pay subdomain and return directly.
                // Type 27 uses buildUrl, and type 38 ignores the rotated host and uses a fixed
                // one.
                return buildUrlWithHost(host, payModule, "/pay/Pay/GetConfig");
            case 11:
                module = payModule;
                path = "/Common/Pay/GetAlipayKey";
                break;
            case 12:
                module = payModule;
                path = "/Common/Pay/NewAlipayQuick";
                break;
            case 13:
                module = payModule;
                path = "/Common/Pay/AlipayQuickWap";
                break;
            case 14:
                module = payModule;
                path = "/Common/Pay/WeChatWapPay";
                break;
            case 15:
                module = payModule;
                path = "/Common/Pay/getVirtualMoney";
                break;
            case 16:
                module = payModule;
                path = "/Common/Pay/YeepayOnekeyPay";
                break;
            case 17:
                module = payModule;
                path = "/Common/Pay/Platform";
                break;
            case 18:
                module = payModule;
                path = "/Common/Pay/YeePay";
                break;
            case 19:
                module = payModule;
                path = "/Common/Pay/GiveApp";
                break;
            case 20:
                module = payModule;
                path = "/Common/Pay/Mo9Pay";
                break;
            case 21:
                module = payModule;
                path = "/Common/Pay/VnetonePay";
                break;
            case 22:
                module = MODULE_USER;
                path = API_V9 + "/Accounts/idcard_validation";
                break;
            case 23:
                return buildUrlWithHost(host, payModule, "/pay/Pay/payVoucher");
            case 24:
                module = MODULE_USER;
                path = API_V9 + "/Accounts/BoundPhone";
                break;
            case 25:
                module = MODULE_USER;
                path = API_V9 + "/Accounts/GetCodeBoundPhone";
                break;
            case 26:
                module = payModule;
                path = "/V9/Voucher/SJVoucher";
                break;
            case 27:
                return buildUrl(host, "/Api/ThirdLogin/login");
            case 28:
                module = payModule;
                path = "/Common/Pay/MolPay";
                break;
            case 29:
                module = payModule;
                path = "/Common/Pay/GooglePay";
                break;
            case 31:
                module = payModule;
                path = "/Common/Pay/otherpay";
                break;
            case 32:
                module = payModule;
                path = "/Common/Pay/otherpay1";
                break;
            case 33:
                module = payModule;
                path = "/Common/Pay/otherpay2";
                break;
            case 34:
                module = payModule;
                path = "/Common/Pay/otherpay3";
                break;
            case 35:
                module = MODULE_USER;
                path = API_V9 + "/Accounts/AccountVisitor";
                break;
            case 36:
                return buildUrlWithHost(host, payModule, "/pay/Pay/unifypay");
            case 37:
                return buildUrlWithHost(host, payModule, "/Pay/pay/anewPay");
            case 38:
                return buildModuleUrl("new.api.sdk.service.example", MODULE_LOGIN, API_V9 + "/Accounts/RandRegister");
            case 39:
                module = payModule;
                path = API_V9 + "/Common/Pay/GetAndroidConfig";
                break;
            // Unlisted types, including 30, give an empty string rather than an exception.
            default:
                return "";
        }

        // For example, type 2 on host index 0 gives the scheme, that host, then
        // /V9/Accounts/LogOn.
        return buildModuleUrl(host, module, path);
    }

    /**
     * Adds one attempt while the current index is in range, and resets the counter to 0 once it
     * has run past the last host. With two hosts, a count of 5 becomes 6, and the next call turns
     * 6 into 0.
     */
    public void nextHost() {
        int hostOffset = attemptCount / 3;
        if (hostOffset <= hosts.size() - 1) {
            attemptCount++;
        } else {
            attemptCount = 0;
        }
    }

    public void saveHosts(Context context) {
        int hostOffset = attemptCount / 3;
        // Only an in-range host is moved to the front. When the counter is past the end, the order
        // is kept and the counter is not reset.
        if (hostOffset <= hosts.size() - 1) {
            String workingHost = hosts.remove(hostOffset);
            hosts.add(0, workingHost);
            // the working host is first now, so the count starts over on it
            attemptCount = 0;
        }

        // The whole list is written as a JSON array under the key that loadHosts reads.
        JSONArray array = new JSONArray();
        for (String host : hosts) {
            array.put(host);
        }
        SharedPreferences sp = context.getSharedPreferences("dordavex_url", Context.MODE_PRIVATE);
        sp.edit().putString("base_url", array.toString()).apply();
    }

    /**
     * Moves to the next host without using up the current one's remaining attempts, by rounding
     * the counter up to the next multiple of 3. A count of 4 becomes 6, and a count of 3 also
     * becomes 6. If that lands past the last host, the counter wraps to 0.
     */
    public void skipHostGroup() {
        int extraCount = attemptCount % 3;
        attemptCount = attemptCount - extraCount + 3;
        int hostOffset = attemptCount / 3;
        if (hostOffset > hosts.size() - 1) {
            attemptCount = 0;
        }
    }
}
