/*
 * Loads LivePlayer's channels in the background. The constructor copies the adapter's items on the
 * UI thread. doInBackground then either fetches the category's streams and guide, or fills guides
 * for copied channels that lack one. onPostExecute, back on the UI thread, appends the new
 * channels or only refreshes rows whose Channel objects were changed in place. Any read or parse
 * failure makes the result null and leaves the list as it was.
 */
package unnamed;

import android.os.AsyncTask;

import com.syrerix.mmtv.Global;
import com.syrerix.mmtv.LivePlayer;
import com.syrerix.mmtv.model.Category;
import com.syrerix.mmtv.model.Channel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * With a category, loads its channels and their programmes into LivePlayer's list. With none
 * (LiveTimer mode 2), loads the programmes of the listed channels that have none, one by one.
 */
public final class ChannelLoadTask extends AsyncTask<Void, Void, ArrayList<Channel>> {

    public final LivePlayer host;
    public final Category category;
    /**
     * The channels listed when the task was made, on the UI thread that fills the list.
     */
    public final ArrayList<Channel> listed;

    public ChannelLoadTask(LivePlayer host, Category category) {
        this.host = host;
        this.category = category;
        // Copying keeps the background loop off the adapter's live list. The Channel objects
        // themselves are shared, so guide updates still reach the rows.
        this.listed = new ArrayList<>(host.channelAdapter.items);
    }

    /**
     * Returns the channels loaded, or null when the load failed.
     */
    @Override
    public final ArrayList<Channel> doInBackground(Void... params) {
        try {
            if (category == null) {
                for (Channel channel : listed) {
                    // A start above 0 means a guide was already read for this channel, so it is
                    // not requested again.
                    if (channel.start_current > 0)
                        continue;
                    String epg = ResponseReader.read(Global.getLiveStreamEpg(channel.id));
                    if (epg != null)
                        readEpg(new JSONArray(epg), listed);
                }
                return listed;
            }

            ArrayList<Channel> channels = new ArrayList<>();

            String response = ResponseReader.read(Global.getLiveStreams(category.id));
            if (response == null)
                return null;
            // Same shape as the movies: entries of other categories are skipped.
            JSONArray jArr = new JSONArray(response);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jCategory = jArr.getJSONObject(i);
                // optInt gives 0 for an entry without an id, so such an entry can only match a
                // category with id 0.
                if (jCategory.optInt("id") != category.id || !jCategory.has("list"))
                    continue;
                JSONArray jStreams = jCategory.getJSONArray("list");
                for (int j = 0; j < jStreams.length(); j++) {
                    JSONObject jStream = jStreams.getJSONObject(j);
                    Channel channel = new Channel();
                    // getInt and getString throw on a missing field, which fails the whole load;
                    // the icon is optional and becomes an empty string.
                    channel.id = jStream.getInt("id");
                    channel.title = jStream.getString("name");
                    channel.image = jStream.optString("icon");
                    channels.add(channel);
                }
            }

            // A missing programme guide leaves the channels without one.
            String epg = ResponseReader.read(Global.getLiveCatEpg(category.id));
            if (epg != null)
                readEpg(new JSONArray(epg), channels);
            return channels;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each entry is {"id": channel, "list": [current, next]}, a programme being {"title", "start",
     * "end"} in Unix seconds.
     */
    public static void readEpg(JSONArray jArr, List<Channel> channels) throws Exception {
        for (int i = 0; i < jArr.length(); i++) {
            JSONObject jChannel = jArr.getJSONObject(i);
            JSONArray list = jChannel.getJSONArray("list");
            // Each guide entry is checked against every channel, and a channel the guide does not
            // name keeps its old programme fields.
            for (Channel channel : channels) {
                if (channel.id != jChannel.getInt("id"))
                    continue;
                // An empty list changes nothing, and a single entry sets only the current
                // programme.
                if (list.length() > 0) {
                    JSONObject current = list.getJSONObject(0);
                    channel.current = current.getString("title");
                    channel.start_current = current.getLong("start");
                    channel.end_current = current.getLong("end");
                }
                if (list.length() > 1) {
                    JSONObject next = list.getJSONObject(1);
                    channel.next = next.getString("title");
                    channel.start_next = next.getLong("start");
                    channel.end_next = next.getLong("end");
                }
            }
        }
    }

    @Override
    public final void onPostExecute(ArrayList<Channel> channels) {
        if (channels == null)
            return;
        // In guide-only mode the channels are already listed, so the refresh below is all that is
        // needed.
        if (category != null)
            host.channelAdapter.items.addAll(channels);
        // An empty list can't take focus, so the adapter hears of the channels first.
        host.channelAdapter.notifyDataSetChanged();
        if (category != null && !channels.isEmpty()) {
            // Selection and focus move only after a category load with channels, so a guide
            // refresh never moves the user.
            host.channelList.setSelection(LivePlayer.FIRST_INDEX);
            host.channelList.requestFocus();
        }
    }
}
