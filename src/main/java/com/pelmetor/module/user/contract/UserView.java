/*
 * View side of the user centre; it is handed the presenter that drives it.
 */
package com.pelmetor.module.user.contract;

public interface UserView {
    void setPresenter(UserPresenter presenter);
}
