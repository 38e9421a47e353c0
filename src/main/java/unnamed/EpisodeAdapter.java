/*
 * Season list adapter that creates the ArrayList it hands to ArrayAdapter, so filling items and
 * notifying the adapter is enough to update the list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrerix.mmtv.EpisodePlayer;
import com.syrerix.mmtv.model.Season;

import java.util.ArrayList;

/**
 * EpisodePlayer's season list: "ALL" and one row per season.
 */
public final class EpisodeAdapter extends ArrayAdapter<Season> {

    public final ArrayList<Season> items;

    public EpisodeAdapter(EpisodePlayer host) {
        this(host, new ArrayList<>());
    }

    private EpisodeAdapter(EpisodePlayer host, ArrayList<Season> items) {
        super(host, android.R.layout.simple_list_item_activated_1, items);
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // The row shows the season's title instead of its toString, including on the ALL row.
        row.setText(items.get(position).title);
        return row;
    }
}
