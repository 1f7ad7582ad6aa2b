/*
 * Keeps LoginFragment2's chosen account in step with the saved-account list after a delete. It
 * reads and writes the fragment's accounts, username, password, usernameInput and accountPopup
 * fields directly, so it must live in the fragment's package.
 */
package com.pelmetor.module.account;

import com.pelmetor.module.b.list.AccountListAdapter;
import com.pelmetor.user.UserAccount;

/**
 * After an account is deleted from the popup list: with none left the form is cleared, else the
 * first account is shown when the shown one is gone.
 */
class AccountDeleteListener implements AccountListAdapter.OnAccountChangeListener {
    final LoginFragment2 fragment;

    AccountDeleteListener(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmpty() {
        fragment.accountPopup.dismiss();
        fragment.username = "";
        fragment.password = "";
        fragment.usernameInput.setText("");
    }

    @Override
    public void onChanged() {
        // This is a linear search by account name. If the shown username is still in the list,
        // nothing changes.
        for (UserAccount account : fragment.accounts) {
            if (fragment.username.equals(account.account)) {
                return;
            }
        }
        // This point is reached only when the shown account was deleted. It assumes at least one
        // account remains, since get(0) on an empty list throws.
        UserAccount first = fragment.accounts.get(0);
        fragment.username = first.account;
        fragment.password = first.password;
        fragment.usernameInput.setText(first.account);
    }
}
