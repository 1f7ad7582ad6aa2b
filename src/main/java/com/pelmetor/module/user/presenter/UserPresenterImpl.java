/*
 * Ties itself to a UserView at construction and drops that reference in destroy.
 */
package com.pelmetor.module.user.presenter;

import com.pelmetor.module.user.contract.UserPresenter;
import com.pelmetor.module.user.contract.UserView;

/**
 * Registers itself with the view. The user centre page loads its own data, so start has nothing
 * to fetch.
 */
public class UserPresenterImpl implements UserPresenter {
    private UserView view;

    public UserPresenterImpl(UserView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        // Clearing the field lets the view be collected even while this presenter is still
        // referenced.
        view = null;
    }
}
