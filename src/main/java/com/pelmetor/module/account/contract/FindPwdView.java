/*
 * Results the presenter sends back. onSecurityQuestions carries an account and its questions, the
 * same shape SecurityFindPanel.showQuestions takes, and onError passes a numeric code.
 */
package com.pelmetor.module.account.contract;

import java.util.List;

/**
 * View of FindPwdContract (FindPwdFragment).
 */
public interface FindPwdView {
    void setPresenter(FindPwdContract presenter);

    void onError(int code);

    void onComplete(String message);

    void onMessage(String message);

    void onVerified(String account, int safetyLevel, String key, String extra);

    void onSecurityQuestions(String account, List<String> questions);
}
