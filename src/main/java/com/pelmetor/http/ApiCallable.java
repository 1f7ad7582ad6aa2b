/*
 * One call type under several interface names, so code written against any of them gets the same
 * object; cloneCall returns another ApiCallable of the same T.
 */
package com.pelmetor.http;

import com.pelmetor.network.http.HttpRequest;

/**
 * A request built by the clients; RequestCall, net.http.ApiCall and HttpRequest are its names at
 * the call sites. enqueue, execute and setCallback all send it.
 */
public interface ApiCallable<T> extends com.pelmetor.net.http.ApiCall, HttpRequest {

    <R> void setCallback(BaseCallback<R> callback);

    ApiCallable<T> cloneCall();
}
