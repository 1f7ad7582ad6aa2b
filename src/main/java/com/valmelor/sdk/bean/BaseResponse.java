/*
 * Generic wrapper for API replies. It has no setters, so the fields are filled only by
 * reflection-based parsing, and a missing code stays 0.
 */
package com.valmelor.sdk.bean;

/**
 * 接口统一返回：{"code":0,"msg":"...","data":...}，code 为 0 表示成功
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
