/*
 * The actions FindPwdFragment asks of its presenter: recover by bound phone, fetch an account's
 * questions, or submit a question, its answer and words.
 */
package com.pelmetor.module.account.contract;

import android.content.Context;

/**
 * Presenter of FindPwdFragment.
 */
public interface FindPwdContract {
    void submitPhone(Context context, String username, String phone);

    void submitSecurity(Context context, String username, String question, String answer, String words);

    void requestQuestions(Context context, String userNo);
}
