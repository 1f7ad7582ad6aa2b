/*
 * Queue a request with a callback of any reply type, or cancel it.
 */
package com.pelmetor.net.http;

import com.pelmetor.http.BaseCallback;

/** A built request (http.ApiCallable) as the login presenters hold it. */
public interface RequestCall {

    <R> void enqueue(BaseCallback<R> callback);

    void cancel();
}
