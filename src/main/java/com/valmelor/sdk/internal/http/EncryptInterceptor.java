/*
 * OkHttp interceptor that signs outgoing form POST requests before they are sent. It gathers the
 * non-empty form fields into a map, then picks one of three schemes: one fixed host gets a
 * signature with the release key and the whole field set encrypted into a single data field, paths
 * ending in crash get a lowercase MD5 signature over four fields, and all others get a signature
 * with the app key. Requests with other methods or body types pass through untouched.
 */
package com.valmelor.sdk.internal.http;

import android.text.TextUtils;

import com.valmelor.sdk.KYInnerApi;
import com.valmelor.sdk.util.DataEncryptor;
import com.valmelor.sdk.util.EncryptUtils;
import com.valmelor.sdk.util.KYUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class EncryptInterceptor implements Interceptor {
    //FormBody default mediaType
    private static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    private static final String TAG = "KYEncryptInterceptor";

    static EncryptInterceptor create() {
        return new EncryptInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        String host = oldRequest.url().host();
        String encodedPath = oldRequest.url().encodedPath();
        Request newRequest;
        RequestBody body = oldRequest.body();
        // The method test short-circuits first, so bodiless GET requests never reach the
        // content-type call; the media-type match is what the FormBody cast below relies on.
        if (oldRequest.method().equalsIgnoreCase("POST")
                && FORM_MEDIA_TYPE.equals(body.contentType())) {
            Map<String, String> params = new HashMap<>();
            FormBody formBody = (FormBody) body; //将RequestBody转化为FormBody对象
            for (int i = 0; i < formBody.size(); i++) {//遍历请求参数，并放入Map中
                String key = formBody.encodedName(i);
                String value = formBody.encodedValue(i);
                // Fields with an empty name or value are dropped before signing, and a repeated
                // name keeps only its last value, since the map holds one entry per key.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(formBody.encodedName(i), formBody.encodedValue(i));
                }
            }
            if (host.equals("fx.gamesdk.example")) {
                String sign = KYUtils.sign(params, KYInnerApi.getInstance().releaseKey(), false);
                params.put("sign", sign);
                params.put("sign_type", "MD5");
                // The signed map, sign fields included, is serialized and encrypted, so the server
                // receives only the data field.
                String dataStr = DataEncryptor.encrypt(KYUtils.encodeMap(params, false));
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("data", dataStr);
                body = builder.build();
            } else if (encodedPath.endsWith("crash")) {
                String appid = URLDecoder.decode(orEmpty(params.get("appid")), "utf-8");
                String crashLog = URLDecoder.decode(orEmpty(params.get("crash_log")), "utf-8");
                String mobileModel = URLDecoder.decode(orEmpty(params.get("mobile_model")), "utf-8");
                String version = URLDecoder.decode(orEmpty(params.get("version")), "utf-8");
                // Only the four decoded values are signed, joined by ampersands after a fixed
                // prefix; for appid 1, crash_log x, mobile_model m and version 2 the hashed input
                // is the prefix followed by 1&x&m&2.
                String newSign = EncryptUtils.encryptMD5ToString("new.gamesdk.example"
                        + appid + "&" + crashLog + "&" + mobileModel + "&" + version).toLowerCase();
                params.put("sign", newSign);
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Values are still URL-encoded as read from the original body, so addEncoded
                    // keeps them from being encoded twice; field order follows the HashMap, not
                    // the original request.
                    builder.addEncoded(entry.getKey(), entry.getValue());
                }
                body = builder.build(); //重新构建一个body用于替换原来
            } else {
                String sign = KYUtils.sign(params, KYInnerApi.getInstance().appKey(), false);
                params.put("sign", sign);//加入签名参数
                params.put("sign_type", "MD5");//加入加密方式参数
                //重新构建一个body用于替换原来
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addEncoded(entry.getKey(), entry.getValue());
                }
                body = builder.build();
            }
            // 需要注意的是，这里要重新使用request对应的请求方法
            newRequest = oldRequest.newBuilder().method(oldRequest.method(), body).build();
        } else {
            newRequest = oldRequest;
        }
        return chain.proceed(newRequest);
    }

    /** 空值已在上面略去，签名中按空串计 */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
