/*
 * Adapts each Retrofit call into an ApiCall bound to one callback executor, and reports the
 * ApiCallable type argument as the type the converter must produce.
 */
package com.pelmetor.http;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;

final class ExecutorCallAdapter implements CallAdapter<ApiCallable<?>> {
    private final Type type;
    private final Executor callbackExecutor;

    ExecutorCallAdapter(Type type, Executor callbackExecutor) {
        this.type = type;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public Type responseType() {
        // The converter decodes the body into this type, and ApiCallback accepts only a
        // ReplyEnvelope, so any other declared type ends in a cast failure.
        return type;
    }

    public <R> ApiCallable<R> wrapCall(Call<R> call) {
        return new ApiCall<>(call, callbackExecutor);
    }

    @Override
    public ApiCallable<?> adapt(Call call) {
        return wrapCall(call);
    }
}
