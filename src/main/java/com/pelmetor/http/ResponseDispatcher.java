/*
 * Maps an HTTP status and a decrypted ApiResponse onto the matching BaseCallback method. A 2xx
 * status counts as success only when data is non-null. Other statuses are routed by range, with
 * 401 checked before the general 4xx case, and afterwards, unless the status is 302, ApiUrls moves
 * to its next host.
 */
package com.pelmetor.http;

import android.util.Log;

import com.pelmetor.network.ApiUrls;
import com.pelmetor.network.http.entity.ApiResponse;

import retrofit2.Response;

class ResponseDispatcher implements Runnable {

    ResponseDispatcher(ApiCallback outer, int code, ApiResponse body, Response response) {
        this.outer = outer;
        this.code = code;
        this.body = body;
        this.response = response;
    }

    final ApiCallback outer;
    final int code;
    final ApiResponse body;
    final Response response;

    @Override
    public void run() {
        try {
            Log.i("dd", "ExecutorCallAdapter code is " + code);
            if (code >= 200 && code < 300) {
                if (body.getData() != null) {
                    outer.callback.onSuccess(body);
                } else {
                    outer.callback.onFailure(new Exception("can not get data"));
                }
                // Returning here keeps every 2xx outcome, including missing data, from switching
                // hosts.
                return;
            } else if (code == 401) {
                outer.callback.onUnauthorized(response);
            } else if (code >= 400 && code < 500) {
                outer.callback.onClientError(response);
            } else if (code >= 500 && code < 600) {
                outer.callback.onServerError(response);
            } else {
                outer.callback.onFailure(new RuntimeException("Unexpected response "
                        + response));
            }
            if (code != 302) {
                ApiUrls.getInstance().nextHost();
            }
        } catch (Exception e) {
            // An exception from a callback or from nextHost is reported as a failure, and a throw
            // before nextHost skips the host switch.
            outer.callback.onFailure(e);
        }
    }
}
