/*
 * The two lifecycle calls a user-centre presenter answers: start and destroy.
 */
package com.pelmetor.module.user.contract;

public interface UserPresenter {
    void start();

    void destroy();
}
