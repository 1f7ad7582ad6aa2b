/*
 * Gson target whose accounts list stays null when the reply leaves it out.
 */
package com.pelmetor.network.model;

import java.util.List;

/**
 * Security questions of an account (find password by question).
 */
public class AccountListData {
    private List<String> accounts;

    public List<String> getAccounts() { return accounts; }
}
