/*
 * Drives LivePlayer against the panel's channels. Choosing a channel in the list plays its stream
 * in the default player and fills the info bar and the programme guide. The remote zaps while the
 * menu is hidden, a long press toggles a favourite in Global.db, and vertical swipes change the
 * volume and the brightness.
 */
package com.syrerix.mmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.syrerix.mmtv.model.Category;
import com.syrerix.mmtv.model.Channel;

import org.junit.Before;
import org.junit.Test;

import unnamed.DefaultPlayer;

public class LiveTest extends Harness {

    LivePlayer live;

    @Before
    public void signedIn() {
        signIn();
    }

    /**
     * Category 0 opens the favourites, which may be empty, so only a real category waits for its
     * channels.
     */
    void open(int categoryId) throws Exception {
        Category category = new Category();
        category.id = categoryId;
        category.title = "News";
        live = start(LivePlayer.class, "CATEGORY", category);
        if (categoryId > 0)
            await(() -> live.channelAdapter.getCount() > 0);
    }

    void click(int index) {
        // Position and id are the same index; 100 ms then pass so that posted work runs.
        live.channelList.performItemClick(null, index, index);
        pass(100);
    }

    String text(int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    String playing() {
        // Reads the URI the DefaultPlayer's VideoView was last given; this requires the default
        // player, which signIn sets.
        return shadowOf((VideoView) ((DefaultPlayer) live.player).getView()).getVideoURIString();
    }

    /** A press on the remote, to the focused view first as the window sends it. */
    void key(int keyCode) {
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        pass(100);
    }

    @Test
    public void chosenChannelPlaysWithItsProgrammeGuide() throws Exception {
        open(11);
        assertEquals(4, live.channelAdapter.getCount());
        click(1);
        assertTrue(live.player.isPlaying());
        // Position 1 is the second channel, with id 102.
        assertTrue(playing().contains("/play/live?") && playing().endsWith("&id=102"));
        assertEquals("Gulf News", text(R.id.chn_name));
        // The displayed channel number counts from 1.
        assertEquals("2", text(R.id.chn_index));

        Channel channel = live.channelAdapter.items.get(1);
        long now = System.currentTimeMillis() / 1000;
        // Guide times are in seconds: the current programme lasts an hour and the next one starts
        // when it ends.
        assertEquals(3600, channel.end_current - channel.start_current);
        assertTrue(channel.start_current <= now && now < channel.end_current && channel.start_next == channel.end_current);
        assertEquals(channel.current, text(R.id.epg_current_title));
        assertEquals(channel.next, text(R.id.epg_next_title));
        // Progress is the share of the hour gone by: 1800 s in gives 50, with a delta of 1 for
        // rounding and for time passing.
        assertEquals((now - channel.start_current) * 100 / 3600, ((ProgressBar) live.findViewById(R.id.epg_progress)).getProgress(), 1);

        // Choosing the channel that plays hides the menu for the info bar; it hides itself.
        click(1);
        assertEquals(View.GONE, live.leftMenu.getVisibility());
        assertEquals(View.VISIBLE, live.infoBar.getVisibility());
        pass(4000);
        assertEquals(View.GONE, live.infoBar.getVisibility());
    }

    @Test
    public void remoteChoosesAChannelThenZapsWhileTheMenuIsHidden() throws Exception {
        open(11);
        assertTrue(live.channelList.hasFocus());
        assertEquals(0, live.channelList.getSelectedItemPosition());
        // The first OK plays the selected first channel, id 101; the second OK, on the channel
        // already playing, hides the menu.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(playing().contains("/play/live?") && playing().endsWith("&id=101"));
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, live.leftMenu.getVisibility());
        // With the menu hidden, UP moves to the next channel in the list and DOWN to the one
        // before: from 0, up twice and down once ends on 1.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("Gulf News", text(R.id.chn_name));
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, live.currentIndex);
        assertTrue(playing().endsWith("&id=102"));
        // Tapping the video brings the menu back.
        live.videoContainer.performClick();
        assertEquals(View.VISIBLE, live.leftMenu.getVisibility());
    }

    @Test
    public void longPressAddsAndRemovesAFavourite() throws Exception {
        open(12);
        // Position 2 of category 12 is the channel saved as a favourite.
        live.channelList.getOnItemLongClickListener().onItemLongClick(live.channelList, null, 2, 2);
        assertEquals("Sport Classics", Global.db.getFavoriteChannels().get(0).title);

        // The favourites list plays its first channel at once and loads its guide after.
        open(0);
        assertEquals(1, live.channelAdapter.getCount());
        // The favourite plays at once, before its guide has loaded.
        assertTrue(playing().endsWith("&id=107"));
        pass(400);
        // The guide counts as loaded once the channel's current title is set.
        await(() -> live.channelAdapter.items.get(0).current != null);

        // A second long press on the same channel removes it again.
        live.channelList.getOnItemLongClickListener().onItemLongClick(live.channelList, null, 0, 0);
        assertTrue(Global.db.getFavoriteChannels().isEmpty());
    }

    @Test
    public void verticalSwipesSetVolumeOnTheRightAndBrightnessOnTheLeft() throws Exception {
        open(11);
        View screen = live.getWindow().getDecorView();
        int volume = live.currentVolume;
        // Right quarter, from 80% to 30% of the height: a swipe of 0.5 upward, so the volume
        // rises.
        swipe(screen.getWidth() * 0.75f, screen.getHeight() * 0.8f, screen.getHeight() * 0.3f);
        assertTrue(live.currentVolume > volume);
        assertEquals(live.currentVolume, live.audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, live.volumeBrightnessOverlay.getVisibility());
        // The swipe leaves the menu open, because the cancelled touch does not reach the video as
        // a click.
        assertEquals(View.VISIBLE, live.leftMenu.getVisibility());

        // Left quarter, half the height downward; the expected brightness is the lower bound 0.01.
        swipe(screen.getWidth() * 0.25f, screen.getHeight() * 0.3f, screen.getHeight() * 0.8f);
        assertEquals(0.01f, live.getWindow().getAttributes().screenBrightness, 0.001f);
        // By 2000 ms the overlay's timer has run out and hidden it.
        pass(2000);
        assertEquals(View.GONE, live.volumeBrightnessOverlay.getVisibility());
    }

    void swipe(float x, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        // Six events 20 ms apart: a down at fromY, four moves that reach toY at i 4, and an up at
        // i 5, a quarter step past toY.
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            live.videoContainer.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, x, fromY + (toY - fromY) * i / 4f, 0));
        }
    }
}
