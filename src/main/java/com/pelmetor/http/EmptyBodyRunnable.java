package com.pelmetor.http;

import com.pelmetor.network.http.entity.ApiResponse;

/**
 * A reply the server marked unsuccessful: it carries no encrypted body, only code, message and
 * plain data, and goes to onSuccess so the caller reads isSuccess()/getMessage().
 */
class EmptyBodyRunnable implements Runnable {
    EmptyBodyRunnable(ApiCallback outer, ApiResponse body) {
        this.outer = outer;
        this.body = body;
    }

    final ApiCallback outer;
    final ApiResponse body;

    @Override
    public void run() {
        try {
            if (body.getData() != null) {
                try {
                    // The data arrived as generic JSON values; a round trip through a JSON tree
                    // converts it into the subclass's T, e.g. a map becomes LoginData.
                    body.setData(outer.wrapper.gson.fromJson(outer.wrapper.gson.toJsonTree(body.getData()),
                            outer.callback.getResponseType()));
                } catch (RuntimeException e) {
                    // Data that does not fit T is dropped rather than failing the reply, so the
                    // caller still gets code and message.
                    body.setData(null);
                }
            }
            outer.callback.onSuccess(body);
        } catch (Exception e) {
            // Any exception here, including one thrown by the subclass's onNext, is reported
            // through onFailure.
            outer.callback.onFailure(e);
        }
    }
}
