/*
 * Forwards each touch on the video to the host's GestureDetector and reports a touch as consumed
 * only when it is a move the detector handled. On such a move it also sends the video a cancel,
 * which ends the video's own press tracking so that lifting the finger makes no click.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.syrerix.mmtv.EpisodePlayer;
import com.syrerix.mmtv.LivePlayer;

/**
 * Hands the video's touches to the host's gesture detector: mode 0 EpisodePlayer, any other mode
 * LivePlayer. A tap still reaches the video's click listener; once a swipe starts, the video's own
 * touch handling is cancelled so that lifting the finger is no click.
 */
public final class VideoTouchListener implements View.OnTouchListener {

    public VideoTouchListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final AppCompatActivity host;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        GestureDetector detector;
        switch (mode) {
            case 0:
                detector = ((EpisodePlayer) host).gestureDetector;
                break;
            default:
                detector = ((LivePlayer) host).gestureDetector;
                break;
        }
        // Down and up events return false even when the detector handles them, so the view's own
        // handling can still turn a tap into a click.
        if (!detector.onTouchEvent(event) || event.getActionMasked() != MotionEvent.ACTION_MOVE)
            return false;
        // obtain copies the event, so the original that reached the detector is left unchanged;
        // the copy is recycled after use.
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        view.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }
}
