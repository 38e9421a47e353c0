/*
 * A one-shot CountDownTimer whose ticks do nothing. When the countdown ends, it asks the host
 * activity to focus the view that mode picks. The host's layout must contain that view, because
 * findViewById's result is used without a null check.
 */
package unnamed;

import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.syrerix.mmtv.R;

/**
 * Gives the first focus once the screen has laid out: mode 1 to MainActivity's first bouquet, any
 * other value to the grid of MovieActivity or SerieActivity.
 */
public final class IntervalTimer extends CountDownTimer {

    public IntervalTimer(AppCompatActivity host, long future, long interval, int mode) {
        super(future, interval);
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final AppCompatActivity host;

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        // Mode 1 expects btn_tv and every other value expects recycler_view, so a wrong mode for
        // the host gives a NullPointerException.
        switch (mode) {
            case 1:
                host.findViewById(R.id.btn_tv).requestFocus();
                break;
            default:
                host.findViewById(R.id.recycler_view).requestFocus();
                break;
        }
    }
}
