/*
 * Episode list adapter that shares its items list with ArrayAdapter, so EpisodeItemClickListener
 * can clear and refill items and then notify.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrerix.mmtv.EpisodePlayer;
import com.syrerix.mmtv.model.Episode;

import java.util.ArrayList;

/**
 * EpisodePlayer's episode list, of all seasons or of the season chosen.
 */
public final class EpisodeListAdapter extends ArrayAdapter<Episode> {

    public final ArrayList<Episode> items;

    public EpisodeListAdapter(EpisodePlayer host) {
        this(host, new ArrayList<>());
    }

    private EpisodeListAdapter(EpisodePlayer host, ArrayList<Episode> items) {
        super(host, android.R.layout.simple_list_item_activated_1, items);
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        Episode episode = items.get(position);
        // Season 2, episode 5, titled Pilot, reads "S2 E5  Pilot"; a null title shows as "null".
        row.setText("S" + episode.season + " E" + episode.episode + "  " + episode.title);
        return row;
    }
}
