/*
 * A SeekBar listener for EpisodePlayer that acts only in onProgressChanged. The start and stop
 * tracking callbacks are empty, so the player seeks on every move of the thumb rather than once on
 * release.
 */
package unnamed;

import android.widget.SeekBar;

import com.syrerix.mmtv.EpisodePlayer;

/**
 * Moving EpisodePlayer's seek bar seeks the episode; the bar's range is the duration in
 * milliseconds (PlayerTimer mode 0 keeps it).
 */
public final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

    public ProgressChangeListener(EpisodePlayer host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final EpisodePlayer host;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser leaves out PlayerTimer's per-tick setProgress calls, which would otherwise seek
        // the player to where it already is. progress is used directly as a position in
        // milliseconds.
        if (fromUser && host.player != null) {
            host.player.setPosition(progress);
            host.showControls(true);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
