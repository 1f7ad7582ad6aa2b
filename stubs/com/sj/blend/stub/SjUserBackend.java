package com.sj.blend.stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SJ SDK back end (not rebuilt): its user routes on the local stand-in server —
 * code for binding a phone, binding it, and real-name verification (adult or not from the birth
 * date in the ID number).
 */
public final class SjUserBackend {
    /** Codes sent to phones: phone -> code (what the phone's owner reads). */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private SjUserBackend() {
    }

    static void register(StandInServer server) {
        server.route("/V9/Accounts/GetCodeBoundPhone", request -> sendCode(SjBackend.decode(request)));
        server.route("/V9/Accounts/BoundPhone", request -> bindPhone(SjBackend.decode(request)));
        server.route("/V9/Accounts/idcard_validation", request -> verifyName(SjBackend.decode(request)));
    }

    /** The last code sent to this phone, as its owner would read it (null if none). */
    public static String codeSentTo(String phone) {
        return CODES.get(phone);
    }

    private static StandInServer.Reply sendCode(SjBackend.Call call) throws Exception {
        String phone = call.params.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return SjBackend.fail(1, "手机号码格式错误", null);
        }
        CODES.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return SjBackend.ok(call, "验证码已发送", phone);
    }

    private static StandInServer.Reply bindPhone(SjBackend.Call call) throws Exception {
        String phone = call.params.get("phone");
        String code = call.params.get("code");
        if (phone == null || code == null || !code.equals(CODES.get(phone))) {
            return SjBackend.fail(2, "验证码错误", null);
        }
        CODES.remove(phone);
        return SjBackend.ok(call, "绑定成功", phone);
    }

    /** A name is verified with a well-formed ID number; adult or not is told from its birth date either way. */
    private static StandInServer.Reply verifyName(SjBackend.Call call) throws Exception {
        String name = call.params.get("name");
        String id = call.params.get("idcard");
        LocalDate birth = birthDate(id);
        Map<String, Object> data = birth == null ? null
                : Collections.singletonMap("adult", !birth.plusYears(18).isAfter(LocalDate.now()));
        if (name == null || name.trim().isEmpty() || birth == null || !checkCharMatches(id)) {
            return SjBackend.fail(3, "姓名或身份证号码有误", data);
        }
        return SjBackend.ok(call, "认证成功", data);
    }

    /** The birth date in an 18-character ID number (characters 7-14), or null. */
    private static LocalDate birthDate(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The last character is the check character (GB 11643) of the first 17. */
    private static boolean checkCharMatches(String id) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
