/*
 * Carries a numeric code beside the message: an HTTP status, a server code, or -1 from
 * ApiCallback.
 */
package com.valmelor.sdk.internal.http;

/**
 * 接口错误：服务器返回的非 0 code，或网络错误 (code -1)
 */
public class ApiError extends Exception {
    private final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
