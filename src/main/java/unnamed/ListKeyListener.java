/*
 * A D-pad key listener that moves focus between lists on the player screens. Only one arrow key is
 * handled per mode, and the host is cast to the player type that mode expects. Any other key
 * returns false, so normal focus movement still works.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.syrerix.mmtv.EpisodePlayer;
import com.syrerix.mmtv.LivePlayer;

/**
 * Mode 0: right on EpisodePlayer's seasons goes to the episodes. 1: left on the episodes goes back
 * to the seasons. Any other mode: right on LivePlayer's channels shows the playing channel's info bar.
 */
public final class ListKeyListener implements View.OnKeyListener {

    public ListKeyListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final AppCompatActivity host;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Key-up events fall through as unhandled, so a press acts on its down event only and not
        // twice.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        // Modes 0 and 1 cast the host to EpisodePlayer, and every other mode casts it to
        // LivePlayer. A host of the wrong type gives a ClassCastException.
        switch (mode) {
            case 0:
                if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)
                    return false;
                ((EpisodePlayer) host).episodeList.requestFocus();
                return true;
            case 1:
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT)
                    return false;
                ((EpisodePlayer) host).seasonList.requestFocus();
                return true;
            default:
                if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)
                    return false;
                ((LivePlayer) host).showInfoBar();
                // Returning true consumes the right key, so the default focus search does not also
                // move off the list.
                return true;
        }
    }
}
