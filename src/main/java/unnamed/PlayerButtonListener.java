/*
 * A click handler for EpisodePlayer's on-screen buttons. Most modes pass a synthetic key-down
 * event to the host's onKeyDown, so buttons and remote keys share one handler. The video-tap mode
 * toggles the info bar directly instead.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.syrerix.mmtv.EpisodePlayer;

/**
 * EpisodePlayer's buttons do what the remote's keys do: mode 0 next (up), 1 play or pause (OK),
 * 3 previous (down). Mode 2, a tap on the video, shows the info bar or hides it.
 */
public final class PlayerButtonListener implements View.OnClickListener {

    public PlayerButtonListener(EpisodePlayer host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final EpisodePlayer host;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                key(KeyEvent.KEYCODE_DPAD_UP);
                break;
            case 1:
                key(KeyEvent.KEYCODE_DPAD_CENTER);
                break;
            case 2:
                // The info bar's current visibility decides the action: if it is visible it is
                // hidden, otherwise showControls(true) brings the controls up.
                if (host.infoBar.getVisibility() == View.VISIBLE)
                    host.hideInfoBar();
                else
                    host.showControls(true);
                break;
            // Mode 3 and any other value send DPAD_DOWN.
            default:
                key(KeyEvent.KEYCODE_DPAD_DOWN);
                break;
        }
    }

    /**
     * Only a down event is sent; onKeyDown receives no matching up event.
     */
    private void key(int keyCode) {
        host.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }
}
