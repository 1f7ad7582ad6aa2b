/*
 * onCodeSent hands back the phone and code. A registration ends in onRegistered, or in
 * onRegisteredWithNotice, which adds a notice string.
 */
package com.pelmetor.module.account.contract;

/**
 * View of RegisterPresenter (RegisterFragment).
 */
public interface RegisterView {
    void setPresenter(RegisterPresenter presenter);

    void onError(int code);

    void onFail(String reason);

    void onRegistered(String name, String pwd);

    void onRegisteredWithNotice(String notice, String name, String pwd);

    void onCodeSent(String phone, String code);
}
