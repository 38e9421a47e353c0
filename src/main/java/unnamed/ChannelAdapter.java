/*
 * Row adapter for the live channel list. It creates the ArrayList it hands to ArrayAdapter, so
 * items and the adapter's data are one list, and changes to items show after notifyDataSetChanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrerix.mmtv.LivePlayer;
import com.syrerix.mmtv.model.Channel;

import java.util.ArrayList;

/**
 * LivePlayer's channel list: one row per channel with its number, name and current programme.
 */
public final class ChannelAdapter extends ArrayAdapter<Channel> {

    public final ArrayList<Channel> items;

    public ChannelAdapter(LivePlayer host) {
        this(host, new ArrayList<>());
    }

    private ChannelAdapter(LivePlayer host, ArrayList<Channel> items) {
        super(host, android.R.layout.simple_list_item_activated_2, android.R.id.text1, items);
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // The row number is position + 1, so the third row reads "3  " before its title. The
        // number follows list order, not the channel id. text2 shows the current programme, which
        // is null until a guide is read.
        Channel channel = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText((position + 1) + "  " + channel.title);
        ((TextView) row.findViewById(android.R.id.text2)).setText(channel.current);
        return row;
    }
}
