/*
 * Checks the movie grid of one category: search, year and sort spinners, favourites by long press,
 * and the details screen with playback resuming where it was paused. signedIn opens MovieActivity
 * for category 21 and waits for its five movies, and every test works on that grid. titles() reads
 * the grid's current order from the adapter, and choose() sets a spinner and lets the change take
 * effect before the grid is read.
 */
package com.syrerix.mmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.syrerix.mmtv.model.Category;
import com.syrerix.mmtv.model.Movie;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import unnamed.DefaultPlayer;

public class MovieTest extends Harness {

    MovieActivity movies;

    @Before
    public void signedIn() throws Exception {
        signIn();
        Category action = new Category();
        action.id = 21;
        action.title = "Action";
        movies = start(MovieActivity.class, "CATEGORY", action);
        // Every assertion below counts on all five movies of category 21 being loaded.
        await(() -> movies.adapter.getItemCount() == 5);
    }

    List<String> titles() {
        List<String> titles = new ArrayList<>();
        // adapter.items holds plain Objects, so each is cast to Movie to read its title.
        for (Object movie : movies.adapter.items)
            titles.add(((Movie) movie).title);
        return titles;
    }

    void choose(int spinner, int position) {
        ((Spinner) movies.findViewById(spinner)).setSelection(position);
        // The pause gives the selection time to reach the activity before titles() reads the grid.
        pass(50);
    }

    @Test
    public void searchYearAndSortNarrowAndOrderTheGrid() {
        EditText search = movies.findViewById(R.id.search_text);
        // "AB" matches "Arabian Nights", "The Crab" and "Sabotage", so the search ignores case and
        // matches anywhere in a title; the matches keep the grid's order. Clearing the text brings
        // all five back.
        search.setText("AB");
        assertEquals(List.of("Arabian Nights", "The Crab", "Sabotage"), titles());
        search.setText("");

        Spinner years = movies.findViewById(R.id.filter_year);
        // Position p of the year spinner holds year Global.year - p + 1, so with Global.year 2025
        // position 7 is "2019". Position 0 comes before the current year, and choosing it again
        // lets all five back in, as the sort checks that follow need.
        choose(R.id.filter_year, Global.year - 2019 + 1);
        assertEquals("2019", years.getSelectedItem());
        assertEquals(List.of("Arabian Nights", "Night Train"), titles());
        choose(R.id.filter_year, 0);

        choose(R.id.filter_rating, 1);
        assertEquals(List.of("The Crab", "Sabotage", "Desert Storm", "Night Train", "Arabian Nights"), titles());
        choose(R.id.filter_rating, 2);
        assertEquals("Arabian Nights", titles().get(0));
        choose(R.id.filter_rating, 3);
        // Position 3 orders titles from A to Z; positions 2 and 4 are checked only by the title
        // they put first.
        assertEquals(List.of("Arabian Nights", "Desert Storm", "Night Train", "Sabotage", "The Crab"), titles());
        choose(R.id.filter_rating, 4);
        assertEquals("The Crab", titles().get(0));
    }

    @Test
    public void longPressAddsAFavouriteThatTheFavouritesGridShows() {
        // The grid needs time to lay out, since findViewHolderForAdapterPosition gives null for a
        // position with no bound view.
        pass(100);
        movies.recyclerView.findViewHolderForAdapterPosition(3).itemView.performLongClick();
        // A Category whose id is left at its default opens the favourites grid, titled with
        // favorites_movies; position 3 of the grid was "Night Train".
        MovieActivity favourites = start(MovieActivity.class, "CATEGORY", new Category());
        assertEquals("Night Train", ((Movie) favourites.adapter.items.get(0)).title);
        assertEquals(movies.getString(R.string.favorites_movies), favourites.pathView.getText().toString());

        pass(100);
        // A long press on a favourite removes it, so the database's favourite list ends up empty.
        favourites.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertTrue(Global.db.getFavoriteMovies().isEmpty());
    }

    @Test
    public void detailsLoadAndPlayResumesWhereItStopped() throws Exception {
        pass(100);
        movies.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        MovieDetailsActivity details = next(movies, MovieDetailsActivity.class);
        // Details arrive after the screen opens; genre stays null until then.
        await(() -> details.movie.genre != null);
        assertEquals("Adventure", details.genreView.getText().toString());
        assertEquals("Sara Haddad, Omar Nasser", ((TextView) details.findViewById(R.id.cast)).getText().toString());
        assertEquals("A storyteller buys one more night with every tale.", details.plotView.getText().toString());

        details.playButton.performClick();
        MoviePlayer first = next(details, MoviePlayer.class);
        pass(100);
        VideoView video = (VideoView) ((DefaultPlayer) first.player).getView();
        assertTrue(shadowOf(video).getVideoURIString().contains("/play/movie?") && first.player.isPlaying());
        assertEquals(0, video.getCurrentPosition());
        first.player.setPosition(42000);
        // onPause stores the position under id 201, the movie at grid position 0.
        first.onPause();
        assertEquals(42000, Global.getMovieStopped(201));

        details.playButton.performClick();
        MoviePlayer second = next(details, MoviePlayer.class);
        pass(100);
        // A second player opened from the same details screen starts from the stored 42000 ms.
        assertEquals(42000, ((VideoView) ((DefaultPlayer) second.player).getView()).getCurrentPosition());
    }
}
