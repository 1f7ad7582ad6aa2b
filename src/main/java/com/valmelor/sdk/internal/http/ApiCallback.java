/*
 * Turns a Retrofit callback for BaseResponse bodies into exactly one success or one failure call
 * per request, and stays silent for canceled requests.
 */
package com.valmelor.sdk.internal.http;

import com.valmelor.sdk.bean.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 把 BaseResponse 拆为成功 (code 0，交出 data) 或 ApiError；被取消的请求不回调
 */
public abstract class ApiCallback<T> implements Callback<BaseResponse<T>> {

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(ApiError error);

    @Override
    public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        if (call.isCanceled()) return;
        BaseResponse<T> body = response.body();
        // A non-2xx status or an empty body uses the HTTP status code and message; a 2xx reply
        // with a non-zero code uses the server's code and message.
        if (!response.isSuccessful() || body == null) {
            onFailure(new ApiError(response.code(), response.message()));
        } else if (body.getCode() != 0) {
            onFailure(new ApiError(body.getCode(), body.getErrorMsg()));
        } else {
            // data may be null, as it is for BaseResponse<Void>.
            onSuccess(body.getData());
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        if (call.isCanceled()) return;
        // Transport errors map to code -1; a null exception message becomes the text null.
        onFailure(new ApiError(-1, String.valueOf(t.getMessage())));
    }
}
