/*
 * attach and detach bracket the presenter's work. MobileLoginCancelListener calls detach when the
 * loading dialog is cancelled.
 */
package com.pelmetor.module.account.contract;

import android.content.Context;

/**
 * Presenter of MobileLoginFragment: login by name and password.
 */
public interface MobileLoginPresenter {
    void login(Context context, String userName, String password);

    void attach();

    void detach();
}
