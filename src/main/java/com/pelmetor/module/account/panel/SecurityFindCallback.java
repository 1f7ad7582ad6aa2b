/*
 * onQuestionsRequest comes before onSecuritySubmit. A submit with no question chosen passes an
 * empty question.
 */
package com.pelmetor.module.account.panel;

/** Events of SecurityFindPanel (the security-question tab). */
public interface SecurityFindCallback {
    void onQuestionsRequest(String userNo);

    void onSecuritySubmit(String username, String question, String answer, String words);
}
