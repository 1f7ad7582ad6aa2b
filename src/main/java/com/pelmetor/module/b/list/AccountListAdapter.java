/*
 * Backs the saved-account popup with the list the caller passes in, not a copy. Each row shows
 * UserAccount.account, and its iv_delete view gets a new ListClickListener holding this adapter
 * and the row's position. The fields are package-visible so classes in this package can read the
 * list and the listener.
 */
package com.pelmetor.module.b.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetor.user.UserAccount;
import com.pelmetor.utils.ResourceUtils;

import java.util.List;

/**
 * Saved accounts in the login popup; each row has a delete button.
 */
public class AccountListAdapter extends BaseAdapter {

    /** Told after a row was deleted. */
    public interface OnAccountChangeListener {
        /**
         * AccountDeleteListener responds here by closing the popup and clearing the login form.
         */
        void onEmpty();

        void onChanged();
    }

    final Context context;
    /**
     * A null list counts as empty in getCount, but getItem and getView still index it.
     */
    final List<UserAccount> accounts;
    final OnAccountChangeListener listener;

    public AccountListAdapter(Context context, List<UserAccount> accounts, OnAccountChangeListener listener) {
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a row above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row would keep a stale position, so a fresh listener with the current
        // position is set every time, not only when the row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context, "sjitem_account", "layout"), parent, false);
        }
        ((TextView) convertView.findViewById(ResourceUtils.getIdResId(context, "tv_account"))).setText(accounts.get(position).account);
        ListClickListener deleteListener = new ListClickListener(this);
        deleteListener.setSelectedIndex(position);
        convertView.findViewById(ResourceUtils.getIdResId(context, "iv_delete")).setOnClickListener(deleteListener);
        return convertView;
    }
}
