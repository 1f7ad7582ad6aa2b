/*
 * Copies the tapped saved account into LoginFragment2's username, password and name field, then
 * closes the popup. Position indexes fragment.accounts directly, so that list must be the one, in
 * the same order, that the popup shows.
 */
package com.pelmetor.module.account;

import android.view.View;
import android.widget.AdapterView;

import com.pelmetor.user.UserAccount;

/**
 * Picks an account from the popup list of LoginFragment2.
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final LoginFragment2 fragment;

    AccountItemClickListener(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserAccount account = fragment.accounts.get(position);
        fragment.username = account.account;
        fragment.password = account.password;
        fragment.usernameInput.setText(account.account);
        fragment.accountPopup.dismiss();
    }
}
