/*
 * Turns vertical swipes on the video into volume or brightness changes on an EpisodePlayer or
 * LivePlayer host. onDown records the host's current volume and brightness. Each onScroll then
 * measures the swipe from the gesture's start, sets the level from those recorded values, writes
 * it back to the host's fields and shows it in the host's overlay.
 */
package unnamed;

import android.media.AudioManager;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.syrerix.mmtv.EpisodePlayer;
import com.syrerix.mmtv.LivePlayer;
import com.syrerix.mmtv.R;

/**
 * A vertical swipe on the video changes the volume on the right half of the screen and the
 * brightness on the left half, and shows the level in the overlay. Mode 0 serves EpisodePlayer,
 * any other mode LivePlayer. A swipe over the full height goes from the level at its start to
 * the top or the bottom.
 */
public final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

    public VideoGestureListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final AppCompatActivity host;

    /**
     * These hold the levels at touch-down. Every scroll adds the whole swipe so far to them, so
     * successive moves do not pile up.
     */
    public int startVolume;
    public float startBrightness;

    @Override
    public final boolean onDown(MotionEvent event) {
        switch (mode) {
            case 0:
                startVolume = ((EpisodePlayer) host).currentVolume;
                startBrightness = ((EpisodePlayer) host).brightness;
                break;
            default:
                startVolume = ((LivePlayer) host).currentVolume;
                startBrightness = ((LivePlayer) host).brightness;
                break;
        }
        // True marks the down event as handled; VideoTouchListener still returns false for it, so
        // the video also sees the touch.
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent start, MotionEvent event, float distanceX, float distanceY) {
        // Only mostly vertical moves count: a move of 30 px across and 20 px down is left
        // unhandled.
        if (start == null || Math.abs(start.getY() - event.getY()) <= Math.abs(start.getX() - event.getX()))
            return false;
        View screen = host.getWindow().getDecorView();
        // Upward is positive and measured as a share of the window height: from y 800 to y 300 in
        // a 1000 px window gives 0.5.
        float swipe = (start.getY() - event.getY()) / screen.getHeight();
        // The side is fixed by where the swipe started, not by where the finger is now.
        boolean volume = start.getX() > screen.getWidth() / 2f;
        switch (mode) {
            case 0:
                EpisodePlayer episodes = (EpisodePlayer) host;
                if (volume)
                    episodes.currentVolume = setVolume(episodes.audioManager, episodes.maxVolume, swipe);
                else
                    episodes.brightness = setBrightness(swipe);
                showLevel(episodes.volumeBrightnessOverlay, episodes.operationBackground, episodes.operationPercent, episodes.overlayTimer,
                        volume, volume ? (float) episodes.currentVolume / episodes.maxVolume : episodes.brightness);
                break;
            default:
                LivePlayer live = (LivePlayer) host;
                if (volume)
                    live.currentVolume = setVolume(live.audioManager, live.maxVolume, swipe);
                else
                    live.brightness = setBrightness(swipe);
                showLevel(live.volumeBrightnessOverlay, live.operationBackground, live.operationPercent, live.overlayTimer,
                        volume, volume ? (float) live.currentVolume / live.maxVolume : live.brightness);
                break;
        }
        return true;
    }

    private int setVolume(AudioManager audioManager, int maxVolume, float swipe) {
        // With maxVolume 15, startVolume 5 and swipe 0.5, the sum 5 + round(7.5) gives 13; the
        // result is clamped to 0..maxVolume.
        int volume = Math.max(0, Math.min(maxVolume, startVolume + Math.round(swipe * maxVolume)));
        // Flag 0 changes the music stream without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        return volume;
    }

    private float setBrightness(float swipe) {
        // Starting from 0.4, a swipe of -0.5 gives -0.1, which is raised to the lower bound 0.01;
        // the upper bound is 1.
        float brightness = Math.max(0.01f, Math.min(1f, startBrightness + swipe));
        WindowManager.LayoutParams attributes = host.getWindow().getAttributes();
        attributes.screenBrightness = brightness;
        // The attributes must be set back on the window for the new brightness to take effect.
        host.getWindow().setAttributes(attributes);
        return brightness;
    }

    private static void showLevel(View overlay, ImageView icon, ImageView percent, CountDownTimer timer, boolean volume, float level) {
        icon.setImageResource(volume ? R.drawable.volume : R.drawable.brightness);
        // The bar is a clip drawable: level 10000 shows it whole.
        percent.setImageLevel(Math.round(level * 10000));
        overlay.setVisibility(View.VISIBLE);
        // Restarting the timer on each move postpones its end until the swipe has stopped for the
        // timer's full length.
        timer.cancel();
        timer.start();
    }
}
