/*
 * Receives the raw Retrofit result for an ApiCall and turns it into BaseCallback events. Transport
 * errors go to FailureRunnable. A body that is not a ReplyEnvelope, or one that cannot be
 * decrypted or parsed, goes through ApiCall.notifyFailure, and a parsed reply goes to
 * ResponseDispatcher. Every task is posted to the wrapper's callback executor, and each onResponse
 * with a non-null response ends by posting a FinishRunnable.
 */
package com.pelmetor.http;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.http.entity.ReplyEnvelope;
import com.pelmetor.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ApiCallback implements Callback {

    final ApiCall wrapper;
    final BaseCallback callback;

    ApiCallback(ApiCall wrapper, BaseCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, final Throwable t) {
        if (callback == null) {
            return;
        }
        // FailureRunnable calls onFinish itself, so no FinishRunnable is posted on this path.
        wrapper.callbackExecutor.execute(new FailureRunnable(this, t));
    }

    @Override
    public void onResponse(Call call, final Response response) {
        if (callback == null) {
            return;
        }
        if (response == null) {
            return;
        }
        Object body = response.body();
        if (body != null) {
            if (!(body instanceof ReplyEnvelope)) {
                wrapper.notifyFailure(new Exception("cant cast data as entity"), callback);
            } else {
                ReplyEnvelope response2 = (ReplyEnvelope) body;
                // The envelope's status fields are copied first, so even an unsuccessful reply
                // reaches the callback with its code and message; data is replaced later by the
                // decrypted value.
                ApiResponse<Object> apiResponse = new ApiResponse();

                apiResponse.setData(response2.getData());
                apiResponse.setSuccess(response2.isSuccess());
                apiResponse.setCode(response2.getCode());
                apiResponse.setMessage(response2.getMessage());
                if (!response2.isSuccess()) {
                    wrapper.callbackExecutor.execute(new EmptyBodyRunnable(this, apiResponse));
                } else {
                    // A successful envelope with an HTTP status outside 200 to 299 posts nothing
                    // except the final finish task.
                    final int code = response.code();
                    if (code >= 200 && code < 300) {
                        Object data = null;
                        String decrypted = null;
                        try {
                            decrypted = wrapper.decryptBody(response2, callback.getAppKey(), callback.getSessionKey());
                            data = decrypted;
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                        // Empty covers both a thrown decryption error, which leaves decrypted
                        // null, and a payload that decrypts to empty text.
                        if (TextUtils.isEmpty(decrypted)) {
                            wrapper.notifyFailure(new RuntimeException("Unexpected response " + response), callback);
                        } else {
                            try {
                                // A payload that is exactly two quote characters, a JSON empty
                                // string, is kept as that raw text instead of being parsed.
                                if (!"\"\"".equals(data)) {
                                    data = wrapper.gson.fromJson(decrypted, callback.getResponseType());
                                }
                                apiResponse.setData(data);
                                wrapper.callbackExecutor.execute(new ResponseDispatcher(this, code, apiResponse, response));
                            } catch (JsonParseException e) {
                                // data of another shape than the callback's type is a failure
                                wrapper.notifyFailure(e, callback);
                            }
                        }
                    }
                }
            }
        } else {
            wrapper.callbackExecutor.execute(new NullBodyRunnable(this, response));
            wrapper.notifyFailure(new RuntimeException("Unexpected response " + response), callback);
        }
        // Posted last so that, on an executor that runs tasks in order, onFinish follows the
        // result or failure callback.
        wrapper.callbackExecutor.execute(new FinishRunnable(this));
    }
}
