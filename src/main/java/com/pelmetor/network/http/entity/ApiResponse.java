/*
 * Mutable holder filled through setters after a reply is decoded. Because data takes the caller's
 * type parameter, one class serves every reply shape.
 */
package com.pelmetor.network.http.entity;

/**
 * A reply as callers see it: success flag, server code and message, and the decrypted data.
 */
public class ApiResponse<T> {
    private boolean success;
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints data through its own toString, so the log line shows whatever detail the data
        // type gives, and the text null when data is absent.
        return "ApiResponse{success=" + success + ", code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
