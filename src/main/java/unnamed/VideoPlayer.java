/*
 * Declares the calls the player screens make on a video fragment. setMedia chooses the media and
 * onResume starts it. stop releases it but keeps its position for a later onResume, while the
 * remaining calls report or change playback state and position in milliseconds.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * A player fragment that LivePlayer, EpisodePlayer and MoviePlayer drive; Global picks the kind.
 * Positions and durations are in milliseconds.
 */
public interface VideoPlayer {

    /**
     * Sets what the next onResume plays: type 1 is a live channel, 2 a movie, 3 an episode.
     */
    void setMedia(int type, String url);

    /**
     * Starts the media once the fragment's view exists; called by the host and by the fragment's
     * own lifecycle.
     */
    void onResume();

    void setDisplaySize(int width, int height);

    void setListener(MediaPlayer.OnCompletionListener listener);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    /**
     * Seeks now, or where the media starts when it is not playing yet.
     */
    void setPosition(long position);

    /**
     * Releases the media and keeps its position for the next onResume.
     */
    void stop();

    void pause();

    void play();
}
