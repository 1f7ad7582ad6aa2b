/*
 * Lets Retrofit interface methods return ApiCallable by building an ExecutorCallAdapter for them.
 */
package com.pelmetor.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

final class ExecutorCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(type);

        if (rawType != ApiCallable.class) {
            // Returning null tells Retrofit to try its other adapter factories for this return
            // type.
            return null;
        }
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "ApiCallable must have generic type (e.g., ApiCallable<ResponseBody>)");
        }
        // For ApiCallable<ReplyEnvelope> this yields ReplyEnvelope, and a wildcard argument yields
        // its upper bound.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) type);
        final Executor executor = retrofit.callbackExecutor();
        return new ExecutorCallAdapter(responseType, executor);
    }
}
