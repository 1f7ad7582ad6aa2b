/*
 * The two buttons map to indexes 0 and 1: the first asks for the account's questions and the
 * second submits. The reply to the first is shown through showQuestions, which feeds the spinner.
 */
package com.pelmetor.module.account.panel;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.pelmetor.utils.ResourceUtils;

import java.util.List;

/**
 * The security-question tab (FindPwdFragment gives it MODE_SECURITY): fetches the account's
 * questions, then sends the chosen question, its answer and the new password.
 */
public class SecurityFindPanel extends FindPanel {
    private SecurityFindCallback callback;

    public SecurityFindPanel(Context context) {
        super(context, "sjviewpage_find_security", "btn_sec_questions", "btn_find_security");
    }

    public void setCallback(SecurityFindCallback callback) {
        this.callback = callback;
    }

    @Override
    void onButton(int index) {
        if (index == 0) {
            callback.onQuestionsRequest(text("et_sec_username"));
        } else {
            // getSelectedItem is null while the spinner has no adapter or no items, as before
            // showQuestions has run. An empty string is sent in that case.
            Object question = questionView().getSelectedItem();
            callback.onSecuritySubmit(text("et_sec_username"), question == null ? "" : question.toString(), text("et_sec_answer"), text("et_sec_words"));
        }
    }

    public void showQuestions(String account, List<String> questions) {
        // Each call installs a new adapter over the given list, so an earlier choice is replaced
        // and the spinner starts again from its first question.
        questionView().setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, questions));
    }

    private Spinner questionView() {
        return (Spinner) view.findViewById(ResourceUtils.getIdResId(context, "sp_sec_question"));
    }
}
