package com.pelmetor.network.http;

import com.pelmetor.http.BaseCallback;
import com.pelmetor.net.http.RequestCall;

/** A built request (http.ApiCallable) as RealNameDialog holds it; execute sends it. */
public interface HttpRequest extends RequestCall {

    <R> void execute(BaseCallback<R> callback);
}
