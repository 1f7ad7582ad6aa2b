/*
 * Declares the form-encoded POST endpoints of the release API and builds one shared Retrofit
 * instance for them. Every request passes through EncryptInterceptor, and bodies are parsed with
 * KYUtils.GSON, so JSON fields use lower-case underscore names.
 */
package com.valmelor.sdk.internal.http;

import com.valmelor.sdk.bean.BaseResponse;
import com.valmelor.sdk.bean.LoginResp;
import com.valmelor.sdk.bean.Order;
import com.valmelor.sdk.bean.Version;
import com.valmelor.sdk.util.KYUtils;

import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * KY 发行接口 (fx 主机，请求由 EncryptInterceptor 签名加密)
 */
public interface ApiClient {
    String BASE_URL = "http://fx.gamesdk.example/";

    /**
     * Built once, when the interface is first initialized; getInstance only returns this instance.
     */
    ApiClient INSTANCE = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(new OkHttpClient.Builder().addInterceptor(EncryptInterceptor.create()).build())
            .addConverterFactory(GsonConverterFactory.create(KYUtils.GSON))
            .build()
            .create(ApiClient.class);

    static ApiClient getInstance() {
        return INSTANCE;
    }

    /** 崩溃日志上报，地址由调用方给出 */
    @FormUrlEncoded
    @POST
    Call<BaseResponse<Void>> uploadCrashLog(@Field("crash_log") String crashLog, @Field("mobile_model") String mobileModel,
            @Field("version") String osVersion, @Field("appid") int appId, @Url String url);

    /**
     * The release id is sent as the isid field.
     */
    @FormUrlEncoded
    @POST("sdk/version")
    Call<BaseResponse<Version>> getVersion(@Field("isid") int releaseId);

    /**
     * Params are sent as given; LoginDispatcher adds isid before calling.
     */
    @FormUrlEncoded
    @POST("sdk/login")
    Call<BaseResponse<LoginResp>> login(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sdk/role")
    Call<BaseResponse<Void>> reportRoleInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sdk/order")
    Call<BaseResponse<Order>> createOrder(@FieldMap Map<String, Object> params);

    /** 订单状态，Order.status 为 1 表示已支付 */
    @FormUrlEncoded
    @POST("sdk/order/status")
    Call<BaseResponse<Order>> orderStatus(@Field("order_id") String orderId);
}
