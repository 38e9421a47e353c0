/*
 * Long-press handler that toggles a channel in the favourites; it tries the delete first and uses
 * its result to decide whether to insert.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syrerix.mmtv.Global;
import com.syrerix.mmtv.LivePlayer;
import com.syrerix.mmtv.R;
import com.syrerix.mmtv.model.Channel;

/**
 * A long press on a channel adds it to the favourites, or removes it when it is one.
 */
public final class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {

    public ChannelLongClickListener(LivePlayer host) {
        this.host = host;
    }

    public final LivePlayer host;

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        Channel channel = host.channelAdapter.items.get(position);
        // When the delete removed nothing, the channel was not a favourite, so it is added as type
        // 1 with no year and rating 0.
        boolean added = !Global.db.removeFavorite(1, channel.id);
        if (added)
            Global.db.addFavorite(1, channel.id, channel.title, channel.image, null, 0);
        Toast.makeText(host, added ? R.string.favorite_added : R.string.favorite_removed, Toast.LENGTH_SHORT).show();
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
