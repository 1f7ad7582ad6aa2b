package com.pelmetor.module.account.panel;

/** Events of CustomServicePanel (the security-question tab). */
public interface CustomServiceCallback {
    void onCustomSubmit(String userNo);

    void onSecuritySubmit(String username, String question, String answer, String words);
}
