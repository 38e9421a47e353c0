/*
 * A VideoPlayer fragment built on VideoView. setMedia stores the url and zeroes the position,
 * onResume sets the uri, seeks and starts once, and onPause stops and remembers the position.
 * started marks a running playback; while it is false, the position field stands in for the
 * video's own.
 */
package unnamed;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

/**
 * The player on the platform's VideoView.
 */
public final class DefaultPlayer extends Fragment implements VideoPlayer {

    public VideoView video;
    public String url;
    public long position;
    public boolean started;
    public MediaPlayer.OnCompletionListener listener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        video = new VideoView(inflater.getContext());
        // A listener set before the view existed is applied here; setListener applies later ones
        // directly when the view exists.
        video.setOnCompletionListener(listener);
        return video;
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
        // With no view, no url, or playback already running, there is nothing to start.
        if (video == null || url == null || started)
            return;
        video.setVideoURI(Uri.parse(url));
        // Seeking before start resumes from the stored position, which is 0 after setMedia.
        video.seekTo((int) position);
        video.start();
        started = true;
    }

    @Override
    public final void onPause() {
        stop();
        super.onPause();
    }

    @Override
    public final void setDisplaySize(int width, int height) {
        if (video != null)
            video.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    @Override
    public final void setListener(MediaPlayer.OnCompletionListener listener) {
        this.listener = listener;
        if (video != null)
            video.setOnCompletionListener(listener);
    }

    @Override
    public final boolean isPlaying() {
        // Unlike the other queries, this asks the view directly, so it is false before
        // onCreateView.
        return video != null && video.isPlaying();
    }

    @Override
    public final long getCurrentPosition() {
        return started ? video.getCurrentPosition() : position;
    }

    @Override
    public final long getDuration() {
        return started ? video.getDuration() : 0;
    }

    @Override
    public final void setPosition(long position) {
        this.position = position;
        if (started)
            video.seekTo((int) position);
    }

    @Override
    public final void stop() {
        if (!started)
            return;
        // The position is kept so that the next onResume seeks back to it.
        position = video.getCurrentPosition();
        video.stopPlayback();
        started = false;
    }

    @Override
    public final void pause() {
        if (started)
            video.pause();
    }

    @Override
    public final void play() {
        if (started)
            video.start();
    }
}
