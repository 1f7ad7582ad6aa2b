package com.sj.blend.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SJ pay back end (not rebuilt): its routes on the local stand-in server.
 * GetConfig answers the channels that take the order's amount; unifypay makes the order of a game
 * bill (a bill it knows gives its order again) and answers its number and status. Billing answers
 * unpaid: an order is paid only when a test's own call marks it so.
 */
public final class SjPayBackend {
    /** code, name, largest amount the channel takes. */
    private static final String[][] CHANNELS = {{"alipay", "支付宝", "50000"}, {"wxpay", "微信支付", "3000"}};
    /** order number -> the pay request that made it, and its "status". */
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    /** appid/billno -> order number. */
    private static final Map<String, String> BILLS = new ConcurrentHashMap<>();

    private SjPayBackend() {
    }

    /** A test's own call: the order is paid. */
    public static void markPaid(String orderNo) {
        ORDERS.get(orderNo).put("status", "已支付");
    }

    /** What the order was asked for (the pay request's parameters) and its status. */
    public static Map<String, String> order(String orderNo) {
        return new LinkedHashMap<>(ORDERS.get(orderNo));
    }

    private static String[] channel(String code, String amount) {
        float value = Float.parseFloat(amount);
        for (String[] c : CHANNELS) {
            if (c[0].equals(code) && value > 0 && value <= Float.parseFloat(c[2])) {
                return c;
            }
        }
        return null;
    }

    static void register(StandInServer server) {
        server.route("/pay/Pay/GetConfig", request -> {
            SjBackend.Call call = SjBackend.decode(request);
            if (call.uid.isEmpty()) {
                return SjBackend.fail(401, "请先登录", null);
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] c : CHANNELS) {
                if (channel(c[0], call.params.get("amount")) != null) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("code", c[0]);
                    item.put("name", c[1]);
                    list.add(item);
                }
            }
            return SjBackend.ok(call, "", list);
        });
        server.route("/pay/Pay/unifypay", request -> {
            SjBackend.Call call = SjBackend.decode(request);
            Map<String, String> p = call.params;
            if (call.uid.isEmpty()) {
                return SjBackend.fail(401, "请先登录", null);
            }
            if (channel(p.get("channel"), p.get("amount")) == null) {
                return SjBackend.fail(402, "不支持的支付方式", null);
            }
            String no = BILLS.computeIfAbsent(call.appId + "/" + p.get("billno"), k -> "SJ" + (100000 + BILLS.size()));
            ORDERS.computeIfAbsent(no, k -> {
                Map<String, String> order = new ConcurrentHashMap<>(p);
                order.put("status", "未支付");
                return order;
            });
            Map<String, String> data = new LinkedHashMap<>();
            data.put("orderNo", no);
            data.put("status", ORDERS.get(no).get("status"));
            return SjBackend.ok(call, "", data);
        });
    }
}
