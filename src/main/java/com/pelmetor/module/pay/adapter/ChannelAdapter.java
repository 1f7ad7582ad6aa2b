/*
 * Binds a caller-given ChannelItem list to grid cells, reusing convertView and looking up resource
 * ids by name. selectedIndex is public and read on every getView, so whoever changes it must have
 * the grid redraw its cells before the highlight moves.
 */
package com.pelmetor.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.net.bean.ChannelItem;
import com.pelmetor.utils.ResourceUtils;

import java.util.List;

/**
 * Cells of the channel grid (layout sjitem_pay_channel): the channel's icon (drawable
 * "sjpay_" + code when there is one) and name. The cell at selectedIndex is shown
 * activated (GridView resets "selected" in touch mode).
 */
public class ChannelAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChannelItem> channels;
    /**
     * Starts at 0, so the first channel is highlighted until another is chosen. An index outside
     * the list highlights no cell.
     */
    public int selectedIndex = 0;

    public ChannelAdapter(Context context, List<ChannelItem> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        // channels must be non-null, since size is called on it directly.
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context, "sjitem_pay_channel", "layout"), parent, false);
        }
        ChannelItem item = channels.get(position);
        ImageView icon = (ImageView) convertView.findViewById(ResourceUtils.getResourceId(context, "channel_icon", "id"));
        TextView name = (TextView) convertView.findViewById(ResourceUtils.getResourceId(context, "channel_name", "id"));
        // For a code "x" the drawable looked up is sjpay_x. An id of 0 is taken to mean there is
        // no such drawable, and setImageResource is skipped.
        int iconId = ResourceUtils.getResourceId(context, "sjpay_" + item.code, "drawable");
        if (iconId != 0) {
            icon.setImageResource(iconId);
        }
        name.setText(item.name);
        // Every bind sets this flag, so a recycled cell that was highlighted before is reset to
        // false unless it is now at selectedIndex.
        convertView.setActivated(position == selectedIndex);
        return convertView;
    }
}
