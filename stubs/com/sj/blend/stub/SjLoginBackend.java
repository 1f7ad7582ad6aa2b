package com.sj.blend.stub;

import com.pelmetor.utils.Md5Util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SJ SDK back end (not rebuilt): its routes on the local stand-in server.
 * Accounts: LogOn checks name and password and issues a session key; AccountVisitor makes a visitor
 * account; GetCode sends a code to a phone (remembered per phone); PhoneRegister needs that code and
 * makes the phone an account whose password is the code; Register makes a named account;
 * FindPassword sends a new password to the phone bound to the account. No account has security
 * questions (nothing here sets them), so finding the password by question is refused.
 */
public final class SjLoginBackend {
    private static final class Account {
        final String uid;
        final String name;
        final String phone;
        volatile String password;

        Account(String name, String password, String phone) {
            this.uid = String.valueOf(NEXT_UID.incrementAndGet());
            this.name = name;
            this.password = password;
            this.phone = phone;
        }
    }

    private static final AtomicInteger NEXT_UID = new AtomicInteger(100000);
    private static final Random RANDOM = new Random();
    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** What was sent to each phone by SMS: the last code or new password. */
    private static final Map<String, String> SENT = new ConcurrentHashMap<>();
    private static volatile String notice = "";
    private static volatile int userType;
    private static volatile String realNameTip = "";
    private static volatile boolean loginTip;
    private static volatile boolean nameToVerify;

    private SjLoginBackend() {
    }

    /**
     * What the next logins carry for the prompts after login: notice text, user type (1: asks for the real name) with its tip,
     * the login tip flag, and the name-verification flag (nameVerified: as GameConfig.isNameVerified, true while the name is
     * still to be verified; it brings the real-name prompt).
     */
    public static void prompts(String noticeText, int type, String tip, boolean showLoginTip, boolean verifyName) {
        notice = noticeText;
        userType = type;
        realNameTip = tip;
        loginTip = showLoginTip;
        nameToVerify = verifyName;
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static Account add(String name, String password, String phone) {
        Account account = new Account(name, password, phone);
        ACCOUNTS.put(name, account);
        return account;
    }

    static void register(StandInServer server) {
        server.route("/V9/Accounts/LogOn", request -> {
            SjBackend.Call call = SjBackend.decode(request);
            Account account = ACCOUNTS.get(String.valueOf(call.params.get("username")));
            if (account == null) {
                return SjBackend.fail(1002, "账号不存在", null);
            }
            if (!account.password.equals(call.params.get("password"))) {
                return SjBackend.fail(1001, "密码错误", null);
            }
            String sessionKey = Md5Util.md5(account.uid + System.nanoTime() + RANDOM.nextLong()).substring(0, 16);
            SjBackend.SESSION_KEYS.put(account.uid, sessionKey);
            String token = Md5Util.md5(account.uid + sessionKey);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            List<Map<String, Object>> menu = Arrays.asList(map("icon", "", "redDot", false, "action", "zhanghu"),
                    map("icon", "", "redDot", false, "action", "zixun"), map("icon", "", "redDot", false, "action", "kefu"));
            return SjBackend.ok(call, "登录成功", map("uid", account.uid, "userName", account.name, "token", token,
                    "sign", Md5Util.md5(account.uid + token + timestamp + call.appKey), "timestamp", timestamp,
                    "userType", userType, "sessionKey", sessionKey, "nameVerified", nameToVerify, "phoneBound", account.phone != null,
                    "adultUser", false, "socialLogin", 0, "loginTip", loginTip, "realNameTip", realNameTip,
                    "notice", map("content", notice),
                    "pointInfo", map("enabled", true, "menuCount", menu.size(), "draggable", true, "menuItems", menu)));
        });
        server.route("/V9/Accounts/AccountVisitor", request -> {
            SjBackend.Call call = SjBackend.decode(request);
            Account account = add("sj" + digits(8), digits(6), null);
            return SjBackend.ok(call, "ok", map("username", account.name, "password", account.password));
        });
        server.route("/V9/Accounts/GetCode", request -> {
            SjBackend.Call call = SjBackend.decode(request);
            String phone = call.params.get("phone");
            String code = digits(6);
            SENT.put(phone, code);
            return SjBackend.ok(call, "验证码已发送", map("phone", phone, "sessionId", code));
        });
        server.route("/V9/Accounts/PhoneRegister", request -> {
            SjBackend.Call call = SjBackend.decode(request);
            String phone = call.params.get("phone");
            String code = call.params.get("code");
            if (code == null || !code.equals(SENT.get(phone))) {
                return SjBackend.fail(1005, "验证码错误", null);
            }
            if (ACCOUNTS.containsKey(phone)) {
                return SjBackend.fail(1004, "该手机号已注册", null);
            }
            SENT.remove(phone);
            add(phone, code, phone);
            return SjBackend.ok(call, "注册成功", map("sessionId", phone));
        });
        server.route("/V9/Accounts/Register", request -> {
            SjBackend.Call call = SjBackend.decode(request);
            String name = call.params.get("username");
            String password = call.params.get("password");
            if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
                return SjBackend.fail(1003, "账号和密码不能为空", null);
            }
            if (ACCOUNTS.containsKey(name)) {
                return SjBackend.fail(1004, "账号已存在", null);
            }
            add(name, password, null);
            return SjBackend.ok(call, "注册成功", map("sessionId", name));
        });
        server.route("/V9/Accounts/FindPassword", request -> {
            SjBackend.Call call = SjBackend.decode(request);
            Account account = ACCOUNTS.get(String.valueOf(call.params.get("username")));
            String phone = call.params.get("phone");
            if (account == null) {
                return SjBackend.fail(1002, "账号不存在", null);
            }
            if (account.phone == null || !account.phone.equals(phone)) {
                return SjBackend.fail(1006, "手机号与账号绑定的手机不一致", null);
            }
            account.password = digits(6);
            SENT.put(phone, account.password);
            return SjBackend.ok(call, "新密码已通过短信发送至" + phone, map());
        });
        StandInServer.Route byQuestion = request -> {
            SjBackend.Call call = SjBackend.decode(request);
            return ACCOUNTS.containsKey(String.valueOf(call.params.get("username")))
                    ? SjBackend.fail(1007, "该账号未设置密保问题", null) : SjBackend.fail(1002, "账号不存在", null);
        };
        server.route("/V9/Accounts/FindSecurityQuestionister", byQuestion);
        server.route("/V9/Accounts/AnswerChangePassword", byQuestion);
    }
}
