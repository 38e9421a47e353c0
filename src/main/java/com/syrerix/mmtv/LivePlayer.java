/*
 * Plays the live channels of one category named by the launching intent, in a player fragment
 * placed in videoContainer, beside a left menu list of channels and an info bar with the channel's
 * number, logo and current and next programme. onCreate fills the channel adapter from the
 * favourites database for category id 0 or through a load task for a positive id, and plays the
 * first channel at once if items already exist. playChannel swaps in a new player from Global and
 * fills the info bar's EPG fields from the channel's start and end times. Keys step through
 * channels and toggle between menu and info bar.
 */
package com.syrerix.mmtv;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.syrerix.mmtv.model.Category;
import com.syrerix.mmtv.model.Channel;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ChannelAdapter;
import unnamed.ChannelLoadTask;
import unnamed.ChannelLongClickListener;
import unnamed.IntentExtras;
import unnamed.ItemClickListener;
import unnamed.ListKeyListener;
import unnamed.LiveTimer;
import unnamed.LogoClickListener;
import unnamed.VideoGestureListener;
import unnamed.VideoPlayer;
import unnamed.VideoTouchListener;

public class LivePlayer extends AppCompatActivity  {

    public static final int FIRST_INDEX = 0;

    public FrameLayout videoContainer;
    public LinearLayout leftMenu, infoBar;
    public TextView categoryName, channelName, channelIndex;
    public ImageView channelLogo;
    public ListView channelList;
    public ChannelAdapter channelAdapter;
    public LiveTimer infoBarTimer;

    public VideoPlayer player = null;

    public int currentIndex = -1;

    // Overlay UI
    public View volumeBrightnessOverlay;
    public ImageView operationPercent, operationBackground;
    public AudioManager audioManager;
    public int maxVolume, currentVolume = -1;
    public float brightness = -1f;
    public GestureDetector gestureDetector;
    public LiveTimer overlayTimer;

    /**
     * Formats programme times as hours and minutes in the device's default time zone.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_player);

        videoContainer = findViewById(R.id.videoContainer);
        leftMenu = findViewById(R.id.left_menu);
        channelList = findViewById(R.id.list_chn);

        infoBar = findViewById(R.id.info_bar);
        categoryName = findViewById(R.id.cat_name);
        channelName = findViewById(R.id.chn_name);
        channelIndex = findViewById(R.id.chn_index);
        channelLogo = findViewById(R.id.chn_logo);

        infoBarTimer = new LiveTimer(this,3500,500,0);

        channelAdapter = new ChannelAdapter(this);

        // A null category or a negative id closes the activity; id 0 loads favourites straight
        // from Global.db, and a positive id starts ChannelLoadTask with the category.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Category category = IntentExtras.getCategoryExtra(getIntent());
            if(category == null) finish();
            else if(category.id > 0) {
                categoryName.setText(category.title);

                new ChannelLoadTask(this, category).execute();
            }
            else if(category.id == 0) {
                categoryName.setText(R.string.favorites_live);
                channelAdapter.items.addAll(Global.db.getFavoriteChannels());
            }
            else finish();
        } else {
            // Same three branches for releases before Android 13, reading the category under the
            // key CATEGORY.
            Category category = (Category) getIntent().getSerializableExtra("CATEGORY");
            if(category == null) finish();
            else if(category.id > 0) {
                categoryName.setText(category.title);

                new ChannelLoadTask(this, category).execute();
            }
            else if(category.id == 0) {
                categoryName.setText(R.string.favorites_live);
                channelAdapter.items.addAll(Global.db.getFavoriteChannels());
            }
            else finish();
        }

        channelList.setAdapter(channelAdapter);
        // The list's clicks, keys and long clicks go to helper listeners given this activity;
        // ListKeyListener gets selector 2 here.
        channelList.setOnItemClickListener(new ItemClickListener(this,0));
        channelList.setOnKeyListener(new ListKeyListener(this,2));
        channelList.setOnItemLongClickListener(new ChannelLongClickListener(this));

        videoContainer.setOnClickListener(new LogoClickListener(this,0));

        volumeBrightnessOverlay = findViewById(R.id.operation_volume_brightness);
        operationPercent = findViewById(R.id.operation_percent);
        operationBackground = findViewById(R.id.operation_bg);

        // Volume from the audio service
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Initialize brightness
        brightness = 0.5f;

        gestureDetector = new GestureDetector(this, new VideoGestureListener(this,1));
        overlayTimer = new LiveTimer(this, 1500, 500, 1);

        videoContainer.setOnTouchListener(new VideoTouchListener(this,1));

        leftMenu.setVisibility(View.VISIBLE);
        infoBar.setVisibility(View.GONE);

        channelList.requestFocus();

        // Plays the first channel only if items already exist at this point, as after the
        // favourites branch.
        if(!channelAdapter.items.isEmpty()) {
            channelList.setSelection(FIRST_INDEX);
            channelList.setItemChecked(FIRST_INDEX, true);
            channelList.smoothScrollToPositionFromTop(FIRST_INDEX, 0, 100);
            playChannel(FIRST_INDEX);
        }

        // A third LiveTimer, selector 2, is started at the end of onCreate and not kept in a
        // field.
        new LiveTimer(this,300,300,2).start();
    }

    public final void playChannel(final int index) {

        // An empty list returns before anything changes; otherwise index must be within items.
        if (channelAdapter.items.isEmpty())
            return;

        Channel channel = channelAdapter.items.get(index);

        if (channel == null) return;

        // Unlike EpisodePlayer, no playback listener is set on the new player.
        player = Global.getLivePlayer();
        getSupportFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(R.id.videoContainer, (Fragment)player )
                    .commit();

        player.setMedia( 1, Global.getLiveLink(channel.id));
        player.onResume();

        // The shown number counts from 1: index 0 shows 1.
        channelIndex.setText(String.valueOf(index + 1));
        channelName.setText(channel.title);
        Glide.with(this).load(channel.image).error(R.drawable.default_stream).into(channelLogo);
        currentIndex = index;

        // EPG times are Unix seconds, multiplied by 1000 for Date; a block is shown only when
        // start is above 0 and end is after start.
        if(channel.start_current > 0 && channel.end_current > channel.start_current) {

            ((ProgressBar) findViewById(R.id.epg_progress)).setProgress(0);
            ((TextView) findViewById(R.id.epg_current_title)).setText(channel.current);
            ((TextView) findViewById(R.id.epg_current_time)).setText(timeFormat.format(new Date(channel.start_current * 1000L)));
            ((TextView) findViewById(R.id.epg_current_delay)).setText(timeFormat.format(new Date(channel.end_current * 1000L)));

            // Progress is the elapsed share in percent: start 1000, end 4600 and now 2800 give
            // total 3600 and (1800 × 100) / 3600 = 50. Before start it stays 0, and at or after
            // end it is 100. Multiplying before dividing keeps integer precision.
            long nowSeconds = System.currentTimeMillis() / 1000L;

            int progress = 0;

            if (nowSeconds >= channel.start_current) {
                if (nowSeconds >= channel.end_current) {
                    progress = 100;
                } else {
                    long total = channel.end_current - channel.start_current;
                    if (total > 0) {
                        progress = (int) ((nowSeconds - channel.start_current) * 100 / total);
                    }
                }
            }

            ((ProgressBar) findViewById(R.id.epg_progress)).setProgress(progress);
        }
        else
        {
            ((ProgressBar) findViewById(R.id.epg_progress)).setProgress(0);
            ((TextView) findViewById(R.id.epg_current_title)).setText("No epg available");
            ((TextView) findViewById(R.id.epg_current_time)).setText("");
            ((TextView) findViewById(R.id.epg_current_delay)).setText("");
        }

        // The next programme follows the same validity rule but shows no progress.
        if(channel.start_next > 0 && channel.end_next > channel.start_next) {

            ((TextView) findViewById(R.id.epg_next_title)).setText(channel.next);
            ((TextView) findViewById(R.id.epg_next_time)).setText(timeFormat.format(new Date(channel.start_next * 1000L)));
            ((TextView) findViewById(R.id.epg_next_delay)).setText(timeFormat.format(new Date(channel.end_next * 1000L)));
        }
        else
        {
            ((TextView) findViewById(R.id.epg_next_title)).setText("");
            ((TextView) findViewById(R.id.epg_next_time)).setText("");
            ((TextView) findViewById(R.id.epg_next_delay)).setText("");
        }

    }
    /**
     * Without a player only the timer is cancelled and both bars stay as they are; with one, the
     * player is given the screen size before the bar shows.
     */
    public final void showInfoBar(){
        infoBarTimer.cancel();
        if(player != null ) {
            player.setDisplaySize(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            leftMenu.setVisibility(View.GONE);
            infoBar.setVisibility(View.VISIBLE);
            infoBarTimer.start();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            // DOWN and UP step from the list's selected position, not currentIndex, and show the
            // info bar even when no step is possible; with the menu showing, the key is consumed
            // without effect.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(leftMenu.getVisibility() != View.VISIBLE) {
                    int index = channelList.getSelectedItemPosition();
                    if (index > 0) {
                        index--;
                        channelList.setSelection(index);
                        channelList.setItemChecked(index, true);
                        channelList.smoothScrollToPositionFromTop(index, 0, 100);
                        playChannel(index);
                    }
                    showInfoBar();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if(leftMenu.getVisibility() != View.VISIBLE) {
                    int count = channelList.getCount();
                    int index = channelList.getSelectedItemPosition() + 1;
                    if (index < count) {
                        channelList.setSelection(index);
                        channelList.setItemChecked(index, true);
                        channelList.smoothScrollToPositionFromTop(index, 0, 100);
                        playChannel(index);
                    }
                    showInfoBar();
                }
                return true;
            // MENU, ENTER and DPAD_CENTER all toggle between the menu and the info bar.
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // MENU, ENTER and CENTER on the menu show the info bar, which needs a player;
                // otherwise the bar is hidden, its timer cancelled and the menu focused.
                if(leftMenu.getVisibility() == View.VISIBLE) {
                    showInfoBar();
                }
                else
                {
                    infoBarTimer.cancel();
                    infoBar.setVisibility(View.GONE);
                    leftMenu.setVisibility(View.VISIBLE);
                    leftMenu.requestFocus();

                }
                return true;
            // Unlike in EpisodePlayer, INFO is consumed here rather than passed to super.
            case KeyEvent.KEYCODE_INFO:
                    showInfoBar();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
