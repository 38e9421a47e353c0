/*
 * Click handler for both of EpisodePlayer's lists, chosen by mode. On the episode list it plays a
 * row by its position; on the season list it rebuilds the episode list from serie.episodes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syrerix.mmtv.EpisodePlayer;
import com.syrerix.mmtv.model.Episode;

/**
 * Mode 0 plays the episode clicked; any other mode narrows the episode list to the season clicked,
 * or shows every episode for "ALL" (season 0).
 */
public final class EpisodeItemClickListener implements AdapterView.OnItemClickListener {

    public EpisodeItemClickListener(EpisodePlayer host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final EpisodePlayer host;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (mode) {
            case 0:
                // position indexes the episode list as it is filtered now, not serie.episodes.
                host.playEpisode(position);
                break;
            default:
                int season = host.seasonAdapter.items.get(position).number;
                host.episodeAdapter.items.clear();
                for (Episode episode : host.serie.episodes)
                    if (season == 0 || episode.season == season)
                        host.episodeAdapter.items.add(episode);
                // This is the playing episode's index in the new list, or -1 when the chosen
                // season does not contain it.
                host.currentIndex = host.episodeAdapter.items.indexOf(host.playing);
                host.episodeAdapter.notifyDataSetChanged();
                host.seasonList.setItemChecked(position, true);
                break;
        }
    }
}
