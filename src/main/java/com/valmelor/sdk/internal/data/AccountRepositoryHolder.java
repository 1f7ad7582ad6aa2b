/*
 * Lazily creates the single AccountRepository when getInstance first reads it.
 */
package com.valmelor.sdk.internal.data;

class AccountRepositoryHolder {
    static final AccountRepository repository = new AccountRepository();

    private AccountRepositoryHolder() {
    }
}
