/*
 * Hands out Retrofit instances cached by an integer type and builds each one on first request. The
 * default kind carries the ApiCallable adapter and envelope converter. The timeout kind carries a
 * longer connect timeout with retry and the standard Gson converter.
 */
package com.pelmetor.http;

import android.util.SparseArray;

import com.pelmetor.network.http.converter.GsonFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    private static RetrofitProvider instance;

    public static RetrofitProvider getInstance() {
        if (instance == null) {
            synchronized (RetrofitProvider.class) {
                if (instance == null) {
                    instance = new RetrofitProvider();
                }
            }
        }
        return instance;
    }

    private SparseArray<Retrofit> retrofits = new SparseArray<>(2);

    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_TIMEOUT = 2;

    /**
     * Any type other than TYPE_TIMEOUT builds a default instance cached under its own key. For
     * example, getRetrofit(7) creates a second default instance, separate from the one under
     * TYPE_DEFAULT.
     */
    public Retrofit getRetrofit(int type) {
        Retrofit retrofit = retrofits.get(type);
        if (retrofit != null) {
            return retrofit;
        }
        switch (type) {
            case TYPE_TIMEOUT:
                retrofit = createTimeoutRetrofit();
                break;
            default:
                retrofit = createDefaultRetrofit();
                break;
        }
        retrofits.put(type, retrofit);
        return retrofit;
    }

    /**
     * Only this builder registers ExecutorCallAdapterFactory and GsonFactory, so service methods
     * that return ApiCallable work only through non-timeout types.
     */
    private Retrofit createDefaultRetrofit(){
        return new Retrofit.Builder()
                .baseUrl("http://api.sdk.example")
                .addConverterFactory(GsonFactory.create())
                .addCallAdapterFactory(new ExecutorCallAdapterFactory())
                .build();
    }

    /**
     * No ApiCallable adapter is registered here, so services built from this instance get plain
     * Retrofit calls without envelope decryption.
     */
    private Retrofit createTimeoutRetrofit(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);//连接超时时间
        builder.retryOnConnectionFailure(true);//连接失败时重试
        return new Retrofit.Builder()
                .baseUrl("http://api.sdk.example")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
