/*
 * Base for every reply handler. The HTTP layer calls the transport-level methods, and each
 * forwards to an empty hook that subclasses override, so a subclass overrides only what it needs.
 * The layer reads the keys held here to check and decrypt a reply, and getResponseType tells it
 * what to parse the data into.
 */
package com.pelmetor.http;

import com.pelmetor.network.ApiUrls;
import com.pelmetor.network.http.entity.ApiResponse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Response;

/**
 * Reply callback. The layer calls onSuccess/onFailure/onIoFailure/onFinish/onUnauthorized/
 * onClientError/onServerError; each passes the event on under the name the subclasses override
 * (onNext, onError, onIOException, onCompleted, onNetworkError).
 * appKey signs the reply; a non-empty sessionKey is mixed into its key.
 */
public abstract class BaseCallback<T> {
    private final String appKey;
    private final String sessionKey;

    public BaseCallback(String appKey, String sessionKey) {
        this.appKey = appKey;
        this.sessionKey = sessionKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /** The T of the subclass, which the decrypted data is parsed into. */
    public Type getResponseType() {
        Type type = getClass().getGenericSuperclass();
        // A subclass that extends BaseCallback<LoginData> directly yields LoginData; a raw
        // subclass, or one whose direct superclass is another subclass, yields Object.class.
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    public void onSuccess(ApiResponse<T> response) {
        onNext(response);
    }

    public void onFailure(Throwable e) {
        onError(e);
    }

    public void onIoFailure(IOException e) {
        // An IO failure moves ApiUrls to its next host before reporting, so the following request
        // goes elsewhere; the error then reaches onError through onIOException unless a subclass
        // overrides it.
        ApiUrls.getInstance().nextHost();
        onIOException(e);
    }

    public void onFinish() {
        onCompleted();
    }

    public void onUnauthorized(Response<?> response) {
        // 401, other 4xx and 5xx all collapse into onNetworkError; a subclass that needs to tell
        // them apart overrides onUnauthorized, onClientError or onServerError.
        onNetworkError(response);
    }

    public void onClientError(Response<?> response) {
        onNetworkError(response);
    }

    public void onServerError(Response<?> response) {
        onNetworkError(response);
    }

    public void onNext(ApiResponse<T> response) {
    }

    public void onCompleted() {
    }

    public void onError(Throwable e) {
    }

    /**
     * By default an IO failure is reported like any other error.
     */
    public void onIOException(IOException e) {
        onError(e);
    }

    /** An HTTP error status; the failure that follows it reaches onError. */
    public void onNetworkError(Response<?> response) {
    }
}
