/*
 * A MediaPlayer completion listener that advances EpisodePlayer through its playlist, using
 * host.currentIndex and episodeAdapter.items.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.syrerix.mmtv.EpisodePlayer;

/**
 * When an episode ends, EpisodePlayer plays the next one in its list, or shows the menu after the
 * last.
 */
public final class PlaybackListener implements MediaPlayer.OnCompletionListener {

    public PlaybackListener(EpisodePlayer host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final EpisodePlayer host;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int next = host.currentIndex + 1;
        // With 5 episodes and currentIndex 4, next is 5, which is not below 5, so the menu opens
        // instead.
        if (next < host.episodeAdapter.items.size()) {
            host.episodeList.setSelection(next);
            // Selection and checked state move first, so the list highlights the episode that
            // playEpisode(next) then starts.
            host.episodeList.setItemChecked(next, true);
            host.playEpisode(next);
        } else {
            // After the last episode nothing plays. The left menu is shown and focused, leaving
            // the next choice to the user.
            host.hideInfoBar();
            host.leftMenu.setVisibility(View.VISIBLE);
            host.leftMenu.requestFocus();
        }
    }
}
