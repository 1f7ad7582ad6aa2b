/*
 * LoginFragment calls login with its LoginInfo and typed credentials. LoginLoadingCancelListener
 * calls release when the loading dialog is cancelled.
 */
package com.pelmetor.module.account.contract;

import android.content.Context;

import com.pelmetor.user.LoginInfo;

/**
 * Presenter of LoginFragment: one-button login.
 */
public interface LoginContract {
    void login(Context context, LoginInfo info, String userName, String password);

    void release();
}
