/*
 * A click handler on MainActivity that starts one of four screens, chosen by mode.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syrerix.mmtv.LivePlayer;
import com.syrerix.mmtv.MainActivity;
import com.syrerix.mmtv.MovieActivity;
import com.syrerix.mmtv.SerieActivity;
import com.syrerix.mmtv.SettingsActivity;
import com.syrerix.mmtv.model.Category;

/**
 * Mode 0 opens the settings; 1, 2 and 3 open the live, movie and series favourites, which are a
 * Category with id 0.
 */
public final class MainClickListener implements View.OnClickListener {

    public MainClickListener(MainActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final MainActivity host;

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (mode) {
            case 0:
                intent = new Intent(host, SettingsActivity.class);
                break;
            case 1:
                intent = new Intent(host, LivePlayer.class);
                break;
            case 2:
                intent = new Intent(host, MovieActivity.class);
                break;
            // Mode 3 and any other value open SerieActivity.
            default:
                intent = new Intent(host, SerieActivity.class);
                break;
        }
        // Only the settings screen gets no extra. Each favourites screen gets a fresh, empty
        // Category under "CATEGORY" on every click.
        if (mode != 0)
            intent.putExtra("CATEGORY", new Category());
        host.startActivity(intent);
    }
}
