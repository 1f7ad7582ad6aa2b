/*
 * Plain holder with setters, so it can be filled from JSON or built in code. type is kept as text
 * rather than a number, and every field is null until it is set.
 */
package com.pelmetor.network.model;

/**
 * The init action ActionHandler runs: "0" message, "1" confirm, "2" skippable confirm.
 */
public class ActionData {
    private String type;
    private String content;
    private String url;
    private String message;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
