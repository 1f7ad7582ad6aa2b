/*
 * LoginRunnable calls login with its delay as userLoginType, and LoginCancelListener calls cancel.
 * onCreate and getUserInfo are the remaining entry points.
 */
package com.pelmetor.module.account.contract;

import android.content.Context;

import com.pelmetor.user.LoginInfo;

/**
 * Presenter of LoginFragment2: visitor account and login with a saved account.
 */
public interface LoginPresenter {
    void onCreate();

    void getUserInfo(Context context);

    void login(Context context, LoginInfo info, String uid, String pwd, int userLoginType);

    void cancel();
}
