/*
 * A CountDownTimer for EpisodePlayer. In mode 0 each tick copies the player's position and
 * duration into the info bar's labels and seek bar. At the end, onFinish hides either the info bar
 * or the volume and brightness overlay, depending on mode.
 */
package unnamed;

import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;

import com.syrerix.mmtv.EpisodePlayer;

/**
 * EpisodePlayer's timers: mode 0 keeps the info bar's time, duration and seek bar current and
 * hides the bar at the end; any other mode hides the volume and brightness overlay at the end.
 */
public final class PlayerTimer extends CountDownTimer {

    public PlayerTimer(EpisodePlayer host, long future, long interval, int mode) {
        super(future, interval);
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final EpisodePlayer host;

    @Override
    public final void onTick(long millisUntilFinished) {
        // Ticks in other modes do nothing, and the null check skips ticks while host.player is
        // unset.
        if (mode == 0 && host.player != null) {
            long position = host.player.getCurrentPosition();
            long duration = host.player.getDuration();
            // The player reports milliseconds and formatElapsedTime takes seconds. For example,
            // 125000 ms becomes 125 s, shown as "02:05".
            host.currentTimeView.setText(DateUtils.formatElapsedTime(position / 1000));
            host.durationView.setText(DateUtils.formatElapsedTime(duration / 1000));
            // Max is set before progress because SeekBar clamps progress to the current max. The
            // int casts keep millisecond values up to about 24 days.
            host.seekBar.setMax((int) duration);
            host.seekBar.setProgress((int) position);
        }
    }

    @Override
    public final void onFinish() {
        switch (mode) {
            case 0:
                host.hideInfoBar();
                break;
            default:
                host.volumeBrightnessOverlay.setVisibility(View.GONE);
                break;
        }
    }
}
