/*
 * Checks series browsing and the episode player: the series grid and details screen, the season
 * list that filters episodes, stepping and seeking by keys and buttons, saving the stop position
 * and the offer to resume. open() builds an EpisodePlayer for a series id, keeps it in the field
 * player and waits for its episodes. play() clicks an episode row and key() sends a key press
 * straight to onKeyDown, each then giving the player time to act. Stop positions are read back
 * from Global by episode id, so a test can see which episode a save went to.
 */
package com.syrerix.mmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.syrerix.mmtv.model.Category;
import com.syrerix.mmtv.model.Serie;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.AlternatePlayer;
import unnamed.DefaultPlayer;

public class SerieTest extends Harness {

    EpisodePlayer player;

    @Before
    public void signedIn() {
        signIn();
    }

    ActivityController<EpisodePlayer> open(int serieId) throws Exception {
        Serie serie = new Serie();
        serie.id = serieId;
        serie.title = "The Old Quarter";
        ActivityController<EpisodePlayer> controller = Robolectric.buildActivity(EpisodePlayer.class,
                new android.content.Intent().putExtra("SERIE", serie)).setup();
        player = controller.get();
        // Episodes load after the screen opens; every test counts on at least one being listed.
        await(() -> player.episodeAdapter.getCount() > 0);
        // The controller is returned so a test can pause the activity itself and so make it save.
        return controller;
    }

    void play(int index) {
        // No row view is needed, so null is passed; position and id are both the list index.
        player.episodeList.performItemClick(null, index, index);
        pass(100);
    }

    String playing() {
        return shadowOf((VideoView) ((DefaultPlayer) player.player).getView()).getVideoURIString();
    }

    void key(int keyCode) {
        // Calling onKeyDown directly bypasses focus, so the activity's own key handling is tested
        // whatever view has focus.
        player.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        pass(100);
    }

    @Test
    public void seriesGridDetailsAndPlayOpenTheEpisodes() throws Exception {
        Category drama = new Category();
        drama.id = 31;
        SerieActivity series = start(SerieActivity.class, "CATEGORY", drama);
        await(() -> series.adapter.getItemCount() == 3);
        ((EditText) series.findViewById(R.id.search_text)).setText("quarter");
        // Lowercase "quarter" leaves one of the three series, the one with id 301, as the last
        // assertion shows.
        assertEquals(1, series.adapter.getItemCount());
        pass(100);
        series.seriesGrid.findViewHolderForAdapterPosition(0).itemView.performClick();

        SerieDetailsActivity details = next(series, SerieDetailsActivity.class);
        await(() -> details.serie.genre != null);
        assertEquals("Drama", details.genreView.getText().toString());
        // tmdb_id is kept as the string "1234".
        assertEquals("1234", details.serie.tmdb_id);
        details.playButton.performClick();
        assertEquals(301, next(details, EpisodePlayer.class).serie.id);
    }

    @Test
    public void seasonsNarrowTheEpisodesAndAnEpisodePlays() throws Exception {
        ActivityController<EpisodePlayer> controller = open(301);
        // Series 301 gives three season rows and five episodes: row 0 lists every season, row 2,
        // "S 2", only season 2's two episodes.
        assertEquals(3, player.seasonList.getCount());
        assertEquals("S 2", player.seasonAdapter.items.get(2).title);
        assertEquals(5, player.episodeList.getCount());
        player.seasonList.performItemClick(null, 2, 2);
        assertEquals(2, player.episodeList.getCount());
        assertEquals(2, player.episodeAdapter.items.get(0).season);
        player.seasonList.performItemClick(null, 0, 0);
        assertEquals(5, player.episodeList.getCount());

        play(0);
        // The stream URI ends with the episode's id, 3011 for row 0 of the full list; playing
        // shows the info bar and hides the left menu.
        assertTrue(playing().contains("/play/episode?") && playing().endsWith("&id=3011"));
        assertEquals(View.VISIBLE, player.infoBar.getVisibility());
        assertEquals(View.GONE, player.leftMenu.getVisibility());

        // A season chosen while an episode plays: saving and stepping go by the playing episode.
        play(3);
        player.seasonList.performItemClick(null, 1, 1);
        play(1);
        assertTrue(playing().endsWith("&id=3012"));
        player.player.setPosition(30000);
        // Switching to season 2 and playing its row 1 saves 30000 under 3012, the episode that was
        // playing, and the new episode 3022 starts with nothing saved.
        player.seasonList.performItemClick(null, 2, 2);
        play(1);
        assertEquals(30000, Global.getEpisodeStopped(3012));
        assertEquals(0, Global.getEpisodeStopped(3022));
        player.seasonList.performItemClick(null, 0, 0);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Return", player.episodeName.getText().toString());
        player.seasonList.performItemClick(null, 1, 1);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("Return", player.episodeName.getText().toString());
        // The save below lands under 3021, so that is the episode playing after the two key
        // presses.
        player.player.setPosition(45000);
        controller.pause();
        assertEquals(45000, Global.getEpisodeStopped(3021));
    }

    @Test
    public void seekPauseNextAndPreviousOnTheAlternatePlayer() throws Exception {
        // Value 1 selects AlternatePlayer for series, as the instanceof check below shows.
        Global.player_series = 1;
        // Every media source reports 600000 ms, ten minutes, which the duration text and seek bar
        // maximum below rely on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        open(301);
        play(0);
        assertTrue(player.player instanceof AlternatePlayer && player.player.isPlaying());
        player.player.setPosition(10000);
        pass(10);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // DPAD_RIGHT moves 15000 ms ahead, so 10000 becomes 25000; the 200 ms margin allows for
        // time played meanwhile.
        assertEquals(25000, player.player.getCurrentPosition(), 200);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        // Two DPAD_LEFT steps of 15000 from 25000 would reach -5000; the position stops at 0.
        assertEquals(0, player.player.getCurrentPosition(), 200);

        // The info bar's timer shows the time and moves the seek bar; moving the bar seeks.
        pass(300);
        assertEquals("10:00", player.durationView.getText().toString());
        assertEquals(600000, player.seekBar.getMax());
        // fromUser is true, as a drag by the user would give.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 300000, true);
        pass(300);
        assertEquals(300000, player.player.getCurrentPosition(), 500);
        // 300000 ms reads as "05:00"; only "05:0" is checked since playing goes on.
        assertTrue(player.currentTimeView.getText().toString().startsWith("05:0"));

        player.findViewById(R.id.btnPlay).performClick();
        assertFalse(player.player.isPlaying());
        player.findViewById(R.id.btnPlay).performClick();
        assertTrue(player.player.isPlaying());

        // btnNext and btnPrev each move one episode: "The Well" comes right after "The Gate".
        player.findViewById(R.id.btnNext).performClick();
        pass(100);
        assertEquals("The Well", player.episodeName.getText().toString());
        player.findViewById(R.id.btnPrev).performClick();
        pass(100);
        assertEquals("The Gate", player.episodeName.getText().toString());

        // An episode that ends gives way to the next one.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Passing 600000 ms covers the whole length the media info gives, so The Gate plays out
        // and the player moves on by itself.
        pass(600000);
        assertEquals("The Well", player.episodeName.getText().toString());
    }

    @Test
    public void leavingWhilePlayingOffersToResume() throws Exception {
        // The first activity stays open; the second open() replaces player, so later reads go to
        // the newest activity.
        ActivityController<EpisodePlayer> first = open(304);
        play(1);
        player.player.setPosition(60000);
        // Pausing stores 60000 under the id of the episode at row 1.
        first.pause();
        assertEquals(60000, Global.getEpisodeStopped(player.episodeAdapter.items.get(1).id));

        open(304);
        play(1);
        // Playing the saved episode again shows a dialog, whose btn_ok resumes from 60000 and
        // plays.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        pass(100);
        assertFalse(dialog.isShowing());
        assertEquals(60000, player.player.getCurrentPosition());
        assertTrue(player.player.isPlaying());
    }
}
