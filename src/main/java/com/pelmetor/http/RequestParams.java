/*
 * Builds plain request parameter maps and instantiates signer implementations. Every map starts
 * from the same fixed fields plus the data, type and app id, then gains either a timestamp or a
 * user id. The public methods fix the type to 0 or 1. The single shared instance holds no state.
 */
package com.pelmetor.http;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    private static RequestParams INSTANCE = new RequestParams();

    public static RequestParams getInstance() {
        return INSTANCE;
    }

    /**
     * The class needs a public no-argument constructor, as SignedParams has. The method prints the
     * stack trace and returns null when the class cannot be loaded, instantiated or accessed.
     */
    public <T extends SignerInterface> T createInstance(Class<T> tClass) {

        T t = null;
        try {
            Class<?> aClass = Class.forName(tClass.getName());
            t = (T) aClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Returns a new HashMap on every call, so callers may add keys, as the timestamp and user
     * variants do. A null data, type or app id is stored as a null value.
     */
    Map<String, String> buildParams(String data, String type, String appId) {
        String device = "0";
        String version = "8.1";
        String platform = "jw2";
        String sdkVersion = "32";
        Map<String, String> params = new HashMap<>();
        params.put("_sign", "1");
        params.put("_device", device);
        params.put("_version", version);
        params.put("_platform", platform);
        params.put("_sdkVersion", sdkVersion);

        params.put("_datas", data);
        params.put("_type", type);
        params.put("_appId", appId);
        return params;
    }

    /**
     * For example, buildParamsType0 with timestamp 1000 gives the base fields plus _type 0 and
     * _timeStamp 1000.
     */
    Map<String, String> buildTimestampedParams(String timeStamp, String data, String type, String appId) {
        Map<String, String> params = buildParams(data, type, appId);
        params.put("_timeStamp", timeStamp);
        return params;
    }

    public Map<String, String> buildParamsType0(String timeStamp, String data, String appId) {
        return buildTimestampedParams(timeStamp, data, "0", appId);
    }

    /**
     * Same base map as the timestamp variant, but it carries _uid instead of _timeStamp, never
     * both.
     */
    Map<String, String> buildUserParams(String userId, String data, String type, String appId){
        Map<String, String> params = buildParams(data, type, appId);
        params.put("_uid", userId);
        return params;
    }

    public Map<String, String> buildParamsType1(String timeStamp, String data, String appId) {
        return buildTimestampedParams(timeStamp, data, "1", appId);
    }

    public Map<String, String> buildUserParamsType0(String userId, String data, String appId) {
        return buildUserParams(userId, data, "0", appId);
    }

    public Map<String, String> buildUserParamsType1(String userId, String data, String appId) {
        return buildUserParams(userId, data, "1", appId);
    }
}
