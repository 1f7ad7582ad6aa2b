/*
 * Captures the account name, password and login type when it is built, so later edits to the
 * fragment's fields do not change which account logs in. On run it reads the activity and
 * loginInfo fresh from the fragment.
 */
package com.pelmetor.module.account;

/**
 * Delayed login of LoginFragment2 with the chosen account.
 */
class LoginRunnable implements Runnable {
    final LoginFragment2 fragment;
    final String name;
    final String pwd;
    // 50 for the visitor account, 1500 for a saved account; passed on as the login type
    final int delay;

    LoginRunnable(LoginFragment2 fragment, String name, String pwd, int delay) {
        this.fragment = fragment;
        this.name = name;
        this.pwd = pwd;
        this.delay = delay;
    }

    @Override
    public void run() {
        fragment.presenter.login(fragment.getActivity(), fragment.loginInfo, name, pwd, delay);
    }
}
