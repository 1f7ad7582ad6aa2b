/*
 * sendCode comes before quickRegister, which takes the phone and the received code. register takes
 * a name and password instead, and onCreate and onDestroy follow the fragment's lifecycle.
 */
package com.pelmetor.module.account.contract;

import android.content.Context;

/**
 * Presenter of RegisterFragment: send code, register by phone (quickRegister) or by name (register).
 */
public interface RegisterPresenter {
    void onCreate();

    void sendCode(Context context, String phone);

    void register(Context context, String username, String password);

    void quickRegister(Context context, String phone, String code);

    void onDestroy();

    void cancel();
}
