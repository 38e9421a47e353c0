/*
 * A click handler whose mode decides what the host activity does. It replays a tap as a key press,
 * returns home, or starts the matching player with the item the details screen holds. Modes 3 and
 * the default cast the host, so the host type has to match the mode.
 */
package unnamed;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.syrerix.mmtv.EpisodePlayer;
import com.syrerix.mmtv.MainActivity;
import com.syrerix.mmtv.MovieDetailsActivity;
import com.syrerix.mmtv.MoviePlayer;
import com.syrerix.mmtv.SerieDetailsActivity;

/**
 * Mode 0: a tap on LivePlayer's video does what the OK key does. 1 and 2: the logo of a menu or a
 * grid returns home. 3: Play on MovieDetailsActivity. Any other value: Play on SerieDetailsActivity.
 */
public final class LogoClickListener implements View.OnClickListener {

    public LogoClickListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final AppCompatActivity host;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The tap goes through the host's own onKeyDown with a synthetic DPAD_CENTER down
                // event, so touch and remote share one code path.
                host.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
                break;
            case 1:
            case 2:
                // Home is still below on the back stack, so it is brought back rather than made again.
                Intent home = new Intent(host, MainActivity.class);
                // CLEAR_TOP finishes every activity above MainActivity. SINGLE_TOP gives the
                // intent to the existing instance through onNewIntent.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                host.startActivity(home);
                host.finish();
                break;
            case 3:
                Intent movie = new Intent(host, MoviePlayer.class);
                // The movie goes under "MOVIE", the key IntentExtras.getMovieExtra reads. The
                // details screen is not finished, so Back returns to it.
                movie.putExtra("MOVIE", ((MovieDetailsActivity) host).movie);
                host.startActivity(movie);
                break;
            default:
                Intent serie = new Intent(host, EpisodePlayer.class);
                // The default covers mode 4 and any other value. The whole Serie goes to
                // EpisodePlayer under "SERIE".
                serie.putExtra("SERIE", ((SerieDetailsActivity) host).serie);
                host.startActivity(serie);
                break;
        }
    }
}
