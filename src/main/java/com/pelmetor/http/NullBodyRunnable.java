package com.pelmetor.http;

import com.pelmetor.network.ApiUrls;

import retrofit2.Response;

/**
 * A reply without a body (an HTTP error status): reported by its status, and the host counts a
 * failed attempt.
 */
class NullBodyRunnable implements Runnable {
    NullBodyRunnable(ApiCallback outer, Response response) {
        this.outer = outer;
        this.response = response;
    }

    final ApiCallback outer;
    final Response response;

    @Override
    public void run() {
        try {
            int code = response.code();
            // Status mapping: 401 goes to onUnauthorized, 400 to 499 to onClientError, 500 to 599
            // to onServerError; e.g. 404 reaches onClientError, while 302 or 304 reaches none of
            // them.
            if (code == 401) {
                outer.callback.onUnauthorized(response);
            } else if (code >= 400 && code < 500) {
                outer.callback.onClientError(response);
            } else if (code >= 500 && code < 600) {
                outer.callback.onServerError(response);
            }
            // Apart from that mapping, any status of 300 or more except 302 rotates the host: 304
            // and 404 do, 302 does not.
            if (code >= 300 && code != 302) {
                ApiUrls.getInstance().nextHost();
            }
        } catch (Exception e) {
            // Exceptions, including one thrown by a subclass handler, are printed and swallowed,
            // so the callback gets no onFailure for them.
            e.printStackTrace();
        }
    }
}
