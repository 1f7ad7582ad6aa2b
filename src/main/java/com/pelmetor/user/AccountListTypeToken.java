/*
 * Subclassing TypeToken keeps the generic type List of UserAccount at runtime for Gson; the
 * constructor ignores its owner argument.
 */
package com.pelmetor.user;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type of the saved account list.
 */
class AccountListTypeToken extends TypeToken<List<UserAccount>> {
    AccountListTypeToken(UserManager owner) {
    }
}
