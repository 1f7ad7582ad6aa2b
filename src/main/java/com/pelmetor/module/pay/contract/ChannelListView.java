/*
 * showChannels gets the reply's message with its channel list, unfiltered. showError gets only a
 * message.
 */
package com.pelmetor.module.pay.contract;

import com.pelmetor.net.bean.ChannelItem;

import java.util.List;

/**
 * View side of ChannelListContract (PayFragment).
 */
public interface ChannelListView {
    void setPresenter(ChannelListContract presenter);

    void showChannels(String message, List<ChannelItem> data);

    void showError(String message);
}
