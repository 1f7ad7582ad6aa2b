/*
 * position indexes fragment.channels, so that list must match the grid's adapter order. Both the
 * channel and its position are passed to selectChannel.
 */
package com.pelmetor.module.pay.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a grid cell chooses that channel in PayFragment.
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final PayFragment fragment;

    ChannelItemClickListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectChannel(fragment.channels.get(position), position);
    }
}
