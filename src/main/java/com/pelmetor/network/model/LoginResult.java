/*
 * Gson target with no setters; both fields are null when the reply leaves them out.
 */
package com.pelmetor.network.model;

/**
 * Visitor account handed out by the server when the device has no saved account.
 */
public class LoginResult {
    private String username;
    private String password;

    public String getUsername() { return username; }

    public String getPassword() { return password; }
}
