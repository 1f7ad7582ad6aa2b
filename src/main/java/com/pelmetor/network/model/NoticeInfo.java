/*
 * content is null when the notice has no content field.
 */
package com.pelmetor.network.model;

/**
 * Notice shown after login.
 */
public class NoticeInfo {
    private String content;

    public String getContent() { return content; }
}
