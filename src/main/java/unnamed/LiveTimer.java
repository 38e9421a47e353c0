/*
 * A CountDownTimer for LivePlayer whose ticks do nothing; only onFinish acts, and mode picks what
 * it does. Modes 0 and 1 hide a view. Every other value starts a new ChannelLoadTask each time the
 * timer finishes.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.syrerix.mmtv.LivePlayer;

/**
 * LivePlayer's timers: mode 0 hides the info bar, 1 the volume and brightness overlay, and 2 loads
 * the programmes of the channels that have none.
 */
public final class LiveTimer extends CountDownTimer {

    public LiveTimer(LivePlayer host, long future, long interval, int mode) {
        super(future, interval);
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final LivePlayer host;

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        switch (mode) {
            case 0:
                // The host's infoBar and volumeBrightnessOverlay fields are read directly, so they
                // must be set before the timer ends.
                host.infoBar.setVisibility(View.GONE);
                break;
            case 1:
                host.volumeBrightnessOverlay.setVisibility(View.GONE);
                break;
            default:
                new ChannelLoadTask(host, null).execute();
                break;
        }
    }
}
