/*
 * Unlike ChannelListView, it works with PayChannel rather than ChannelItem and carries both
 * channel and prepay results. The two showPrepayResult overloads separate result data from a
 * message-only outcome.
 */
package com.pelmetor.module.pay.contract;

import com.pelmetor.net.bean.PayChannel;
import com.pelmetor.net.bean.PrepayResult;

import java.util.List;

/**
 * View side of ChannelContract.
 */
public interface ChannelView {
    void setPresenter(ChannelContract presenter);

    void showChannels(String message, List<PayChannel> data);

    void showChannelError(String message);

    void showOrderStatus(String message);

    void showPrepayResult(PrepayResult data, String message);

    /** type 0: the server refused, 1: the request failed */
    void showPrepayResult(String message, int type);
}
