/*
 * A VideoPlayer fragment built on MediaPlayer and a SurfaceView. setMedia only records the url and
 * zeroes the position. onResume creates the MediaPlayer and prepares it asynchronously, and
 * onPrepared seeks and starts it. The surface callbacks attach or detach the display whenever the
 * surface comes or goes, apart from the player's own lifetime. stop releases the player but keeps
 * the position, so a pause followed by a resume carries on where playback was.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The player on a raw MediaPlayer drawing into a SurfaceView. The media is prepared at once; the
 * surface joins it whenever it exists.
 */
public final class AlternatePlayer extends Fragment implements VideoPlayer, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

    public SurfaceView surface;
    /**
     * The surface's holder while the surface exists, else null.
     */
    public SurfaceHolder display;
    public MediaPlayer media;
    /**
     * True only between onPrepared and stop. Every call that uses media, stop aside, checks this
     * flag, because a MediaPlayer allows seeking, starting and position queries only once it is
     * prepared.
     */
    public boolean prepared;
    public String url;
    public long position;
    public MediaPlayer.OnCompletionListener listener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surface = new SurfaceView(inflater.getContext());
        surface.getHolder().addCallback(this);
        return surface;
    }

    @Override
    public final void setMedia(int type, String url) {
        stop();
        this.url = url;
        position = 0;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Nothing happens before the view exists, before setMedia, or while a player is already
        // running, so repeated resumes never create a second one.
        if (surface == null || url == null || media != null)
            return;
        media = new MediaPlayer();
        try {
            media.setDataSource(url);
        } catch (Exception e) {
            media.release();
            media = null;
            return;
        }
        media.setOnPreparedListener(this);
        media.setOnCompletionListener(listener);
        // display is null while no surface exists; surfaceCreated attaches the surface later.
        media.setDisplay(display);
        media.prepareAsync();
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        // Seeks to the position kept by stop or by an early setPosition, which is 0 after
        // setMedia.
        mediaPlayer.seekTo((int) position);
        mediaPlayer.start();
    }

    @Override
    public final void onPause() {
        stop();
        super.onPause();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        display = holder;
        if (media != null)
            media.setDisplay(holder);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        display = null;
        if (media != null)
            media.setDisplay(null);
    }

    @Override
    public final void setDisplaySize(int width, int height) {
        if (surface != null)
            surface.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    @Override
    public final void setListener(MediaPlayer.OnCompletionListener listener) {
        this.listener = listener;
        if (media != null)
            media.setOnCompletionListener(listener);
    }

    @Override
    public final boolean isPlaying() {
        return prepared && media.isPlaying();
    }

    @Override
    public final long getCurrentPosition() {
        return prepared ? media.getCurrentPosition() : position;
    }

    @Override
    public final long getDuration() {
        return prepared ? media.getDuration() : 0;
    }

    @Override
    public final void setPosition(long position) {
        this.position = position;
        if (prepared)
            media.seekTo((int) position);
    }

    @Override
    public final void stop() {
        if (media == null)
            return;
        // The position is read before release and before prepared is cleared, so a prepared player
        // hands over its live position and an unprepared one keeps the stored one.
        position = getCurrentPosition();
        media.release();
        media = null;
        prepared = false;
    }

    @Override
    public final void pause() {
        if (prepared)
            media.pause();
    }

    @Override
    public final void play() {
        if (prepared)
            media.start();
    }
}
