/*
 * Checks the settings screen: each row of its list opens its page, and choices made on a page are
 * kept both in Global and in the shared preferences, so that the next player or grid opened uses
 * them. page() clicks a row and returns whatever fragment then fills fragment_content, and
 * choose() sets a spinner on that page by its order among the spinners.
 */
package com.syrerix.mmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.syrerix.mmtv.model.Category;

import org.junit.Before;
import org.junit.Test;

import unnamed.AlternatePlayer;
import unnamed.SettingsAboutFragment;
import unnamed.SettingsGeneralFragment;
import unnamed.SettingsNetworkFragment;
import unnamed.SettingsPlayerFragment;

public class SettingsTest extends Harness {

    SettingsActivity settings;

    @Before
    public void signedIn() {
        signIn();
        settings = start(SettingsActivity.class, null, null);
    }

    Fragment page(int position) {
        ListView pages = settings.findViewById(R.id.settings_list);
        pages.performItemClick(null, position, position);
        pass(50);
        // The fragment is looked up after the click, so it is the one the row just put in place.
        return settings.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** Chooses on the page's spinner number index (label and spinner alternate). */
    void choose(Fragment page, int index, int position) {
        ((Spinner) ((ViewGroup) page.getView()).getChildAt(2 * index + 1)).setSelection(position);
        // With labels between, spinner index i is child 2*i+1: index 0 is child 1, index 2 is
        // child 5; the pause lets the selection reach the page.
        pass(50);
    }

    @Test
    public void eachPageOpensFromTheList() {
        Global.mac = "02:00:00:00:00:00";
        Fragment about = page(0);
        assertTrue(about instanceof SettingsAboutFragment);
        // The about page's view is itself a TextView, which the cast relies on.
        assertTrue(((TextView) about.getView()).getText().toString().contains("Code: TEST1234"));
        assertTrue(page(1) instanceof SettingsPlayerFragment);
        Fragment network = page(2);
        assertTrue(network instanceof SettingsNetworkFragment);
        assertTrue(((TextView) network.getView()).getText().toString().startsWith("Connected"));
        assertTrue(page(3) instanceof SettingsGeneralFragment);
    }

    @Test
    public void playerChoiceIsKeptAndTheNextChannelUsesIt() throws Exception {
        // Spinner 0 sets player_live and spinner 2 player_series, while player_movies stays 0, so
        // each choice touches only its own setting.
        choose(page(1), 0, 1);
        assertEquals(1, Global.player_live);
        assertEquals(1, Global.spGlobal.getInt("player_live", 0));
        choose(page(1), 2, 1);
        assertEquals(1, Global.spGlobal.getInt("player_series", 0));
        assertEquals(0, Global.player_movies);

        Category news = new Category();
        news.id = 11;
        LivePlayer live = start(LivePlayer.class, "CATEGORY", news);
        await(() -> live.channelAdapter.getCount() > 0);
        live.playChannel(0);
        // Live choice 1 makes the next channel play on AlternatePlayer.
        assertTrue(live.player instanceof AlternatePlayer);
    }

    @Test
    public void gridChoiceIsKeptAndTheNextGridUsesIt() {
        choose(page(3), 0, 1);
        assertEquals(4, Global.movies_grid_size);
        // The preference is read with 6 as default, so a missing key would fail against 4.
        assertEquals(4, Global.spGlobal.getInt("movies_grid_size", 6));
        assertEquals(6, Global.series_grid_size);

        MovieActivity movies = start(MovieActivity.class, "CATEGORY", new Category());
        // The next movie grid opened uses 4 as its span count.
        assertEquals(4, ((GridLayoutManager) movies.recyclerView.getLayoutManager()).getSpanCount());
    }
}
