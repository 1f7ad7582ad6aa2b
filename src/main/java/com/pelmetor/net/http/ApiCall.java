package com.pelmetor.net.http;

/** A built request (http.ApiCallable) as the pay presenters hold it. */
public interface ApiCall extends RequestCall {
}
