/*
 * Plays the episodes of one series, read from the launching intent, in a player fragment placed in
 * videoContainer, and switches the screen between a left menu of season and episode lists and an
 * info bar with the seek bar. onCreate wires views and listeners, passing this activity and an int
 * selector to helper classes, and starts a load task with the episode adapter in place.
 * playEpisode saves the position of the episode being left, swaps in a new player from Global, and
 * either starts the chosen episode or offers to resume it. Resume state sits in Global's
 * preferences, keyed by episode id, and is written on switching episodes and in onPause.
 */
package com.syrerix.mmtv;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.syrerix.mmtv.model.Episode;
import com.syrerix.mmtv.model.Serie;

import java.util.ArrayList;

import unnamed.ActivityLoadTask;
import unnamed.EpisodeAdapter;
import unnamed.EpisodeItemClickListener;
import unnamed.EpisodeListAdapter;
import unnamed.IntentExtras;
import unnamed.ListKeyListener;
import unnamed.PlaybackListener;
import unnamed.PlayerButtonListener;
import unnamed.PlayerTimer;
import unnamed.ProgressChangeListener;
import unnamed.ResumeDialogListener;
import unnamed.VideoGestureListener;
import unnamed.VideoPlayer;
import unnamed.VideoTouchListener;

public class EpisodePlayer extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    public Serie serie;

    public FrameLayout videoContainer;
    public LinearLayout leftMenu, infoBar;
    public ImageView playButton;
    public TextView currentTimeView, durationView, titleView, episodeName;
    public ImageView episodeLogo;
    public ListView episodeList,seasonList;
    public EpisodeAdapter seasonAdapter;
    public SeekBar seekBar;
    /**
     * Cancelled by showControls and hideInfoBar before they change the bars; only
     * showControls(true) with a player starts it again.
     */
    public PlayerTimer infoBarTimer;

    public final ArrayList seasons = new ArrayList<>();

    public VideoPlayer player;
    public EpisodeListAdapter episodeAdapter;

    /**
     * The playing episode's index in the list shown; -1 when none has played yet or a season was
     * chosen that doesn't show it. DPAD_UP checks for it before stepping forward.
     */
    public int currentIndex = -1;

    /**
     * The episode playEpisode last started, whose position is saved when it is left.
     */
    public Episode playing;


    // Overlay UI
    public View volumeBrightnessOverlay;
    public ImageView operationPercent, operationBackground;
    public AudioManager audioManager;
    /**
     * currentVolume stays -1 until onCreate reads the music stream; maxVolume is that stream's
     * upper bound.
     */
    public int maxVolume, currentVolume = -1;
    /**
     * Holds -1 until onCreate sets it to 0.5.
     */
    public float brightness = -1f;
    public GestureDetector gestureDetector;
    public PlayerTimer overlayTimer;

    /**
     * With a player, this hides the menu and shows the info bar, and startTimer decides whether
     * infoBarTimer is started again. Without a player there is nothing to overlay, so the menu is
     * shown and focused instead.
     */
    public final void showControls(boolean startTimer) {
        // The timer is cancelled in both branches, and only the player branch may start it again.
        infoBarTimer.cancel();

        if(player != null ) {
            leftMenu.setVisibility(View.GONE);
            infoBar.setVisibility(View.VISIBLE);
            if(startTimer) infoBarTimer.start();
        }
        else
        {
            infoBar.setVisibility(View.GONE);
            leftMenu.setVisibility(View.VISIBLE);
            leftMenu.requestFocus();
        }
    }

    /**
     * Leaves the left menu's visibility as it is; callers that want the menu set it themselves.
     */
    public final void hideInfoBar() {
        infoBarTimer.cancel();
        infoBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Android 13 (TIRAMISU) the series is read through IntentExtras; older releases use
        // the untyped getSerializableExtra under the key SERIE, with a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            serie = IntentExtras.getSerie(getIntent());
        } else {
            serie = (Serie) getIntent().getSerializableExtra("SERIE");
        }

        // Closing here, before setContentView, and returning keeps every later view lookup and
        // listener setup from running without a series.
        if (serie == null) {
            finish();
            return;
        }

        setContentView(R.layout.episode_player);

        videoContainer = findViewById(R.id.videoContainer);
        leftMenu = findViewById(R.id.left_menu);
        episodeList = findViewById(R.id.list_episode);
        seasonList = findViewById(R.id.list_season);

        infoBar = findViewById(R.id.info_bar);
        currentTimeView = findViewById(R.id.tvVideoCurrent);
        currentTimeView.setText("");
        durationView = findViewById(R.id.tvVideoDuration);
        durationView.setText("");
        seekBar = findViewById(R.id.sbPlayerProgress);
        seekBar.setProgress(0);
        titleView = findViewById(R.id.title);
        episodeName = findViewById(R.id.episode_name);
        episodeLogo = findViewById(R.id.episode_logo);

        Glide.with(this).load(serie.image).into(episodeLogo);

        infoBarTimer = new PlayerTimer(this,3600,300,0);

        titleView.setText(serie.title);
        episodeAdapter = new EpisodeListAdapter(this);

        new ActivityLoadTask(this, 0).execute();

        episodeList.setAdapter(episodeAdapter);
        episodeList.requestFocus();
        // Both lists share EpisodeItemClickListener and ListKeyListener, told apart by the int:
        // clicks use 0 for episodes and 1 for seasons, keys use 1 for episodes and 0 for seasons.
        episodeList.setOnItemClickListener(new EpisodeItemClickListener(this,0));
        seasonList.setOnItemClickListener(new EpisodeItemClickListener(this,1));
        seasonList.setOnKeyListener(new ListKeyListener(this,0));
        episodeList.setOnKeyListener(new ListKeyListener(this,1));

        // The video tap and the prev, next and play buttons all go to PlayerButtonListener, with
        // 2, 3, 0 and 1 choosing the action.
        videoContainer.setOnClickListener(new PlayerButtonListener(this,2));

        volumeBrightnessOverlay = findViewById(R.id.operation_volume_brightness);
        operationPercent = findViewById(R.id.operation_percent);
        operationBackground = findViewById(R.id.operation_bg);

        // Volume from the audio service
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Read once here from the music stream; the gesture and touch listeners get this activity
        // and its public fields.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Initialize brightness
        brightness = 0.5f;

        // The container gets both this gesture detector's listener and a touch listener below,
        // each with selector 0.
        gestureDetector = new GestureDetector(this, new VideoGestureListener(this,0));
        overlayTimer = new PlayerTimer(this, 1500, 500, 1);

        videoContainer.setOnTouchListener(new VideoTouchListener(this,0));

        findViewById(R.id.btnPrev).setOnClickListener(new PlayerButtonListener(this,3));
        findViewById(R.id.btnNext).setOnClickListener(new PlayerButtonListener(this,0));
        playButton = findViewById(R.id.btnPlay);
        playButton.setOnClickListener(new PlayerButtonListener(this,1));


        seekBar.setOnSeekBarChangeListener(new ProgressChangeListener(this,0));

        // The screen opens on the left menu with the info bar hidden, since nothing plays yet and
        // player is still null.
        hideInfoBar();

        infoBarTimer.cancel();
        infoBar.setVisibility(View.GONE);
        leftMenu.setVisibility(View.VISIBLE);
        leftMenu.requestFocus();
    }

    public final void playEpisode(int index) {

        // Remember where the previous episode stopped
        if(player != null) {
            if(playing != null) {
                // A playing episode keeps its current position; a paused or stopped one is saved
                // as 0, so next time it starts from the beginning instead of offering to resume.
                if(player.isPlaying())
                    Global.setEpisodeStopped(playing.id,player.getCurrentPosition());
                else
                    Global.setEpisodeStopped(playing.id,0);
            }
        }

        // index must lie within episodeAdapter.items; the null check covers only a null entry.
        Episode episode = episodeAdapter.items.get(index);
        if(episode == null) return;

        // A new player comes from Global on each call, chosen by the series player setting; the
        // replace below puts it in place of the previous fragment.
        player = Global.getSeriesPlayer();

        if(player != null)
        player.setListener(new PlaybackListener(this,0));

        // commit schedules the replace rather than running it at once.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.videoContainer, (Fragment)player)
                .commit();

        hideInfoBar();

        episodeName.setText(episode.title);
        // Set before any dialog is shown, so leaving or switching again saves against this episode
        // even if the question is not yet answered.
        currentIndex = index;
        playing = episode;

        // Three cases: never started, mark it started and play from the start; started with a
        // saved position above 0, ask through the dialog; started with 0 saved, play from the
        // start. For example, an episode left while playing at 600000 ms has 600000 stored and
        // gets the dialog.
        if(Global.getEpisodeStarted(episode.id)){

            long lastpos = Global.getEpisodeStopped(episode.id);

            if(lastpos > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.resume_dialog, null);

                TextView textMessage = dialogView.findViewById(R.id.message);
                textMessage.setText("Voulez vous reprendre l'épisode?" );
                builder.setView(dialogView);

                AlertDialog dialog = builder.create();


                Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
                // Cancel and OK both go to ResumeDialogListener with the episode and dialog, told
                // apart by 0 and 1; this branch does not call setMedia itself.
                btnCancel.setOnClickListener(new ResumeDialogListener(this,episode,dialog,0));

                Button btnOk = dialogView.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new ResumeDialogListener(this,episode,dialog,1));

                dialog.show();

                hideInfoBar();
            }
            else {

                // Media kind 3 is used for episodes here; LivePlayer passes 1 for channels.
                player.setMedia(3, Global.getEpisodeLink(episode.id));
                player.onResume();
                showControls(true);
            }
        }
        else{
            // Marked before playback starts, so a later call takes the started branch even if no
            // position was ever saved.
            Global.setEpisodeStarted(episode.id);

            player.setMedia(3, Global.getEpisodeLink(episode.id));
            player.onResume();
            showControls(true);
        }
    }

    @Override
    public void onBackPressed() {

        // With a player, back steps down one level: menu to info bar, info bar to bare video, then
        // leaving. Without one it leaves at once.
        if(player != null) {
            if (leftMenu.getVisibility() == View.VISIBLE)
                showControls(true);
            else if (infoBar.getVisibility() == View.VISIBLE) {
                hideInfoBar();
            } else {
                super.onBackPressed();
            }
        }
        else
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The event's own key code drives the switch; keyCode is only handed on to super.
        int key = event.getKeyCode();

        switch (key) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:

                // While the menu shows, break hands the key to super.onKeyDown instead of
                // consuming it.
                if(leftMenu.getVisibility() == View.VISIBLE) break;

                if (player != null) {
                    long newPosition;
                    long currentPosition = player.getCurrentPosition();
                    if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // A forward seek past the end is skipped, not clamped: at 50 s into a 60 s
                        // episode, 65 s is refused and the position stays.
                        newPosition = currentPosition + 15000; // 15 sec
                        if(newPosition < player.getDuration())
                            player.setPosition(newPosition);
                    } else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // A backward seek clamps at 0: from 10 s it goes to 0, not -5 s.
                        newPosition = currentPosition - 15000; // 15 sec
                        newPosition =  Math.max(newPosition, 0);
                        player.setPosition(newPosition);
                    }
                    showControls(true);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:

                if(leftMenu.getVisibility() == View.VISIBLE) break;

                // DOWN plays the previous entry; at index 0, or -1 before anything played, nothing
                // changes but the key is still consumed.
                if (currentIndex > 0) {
                    int prevIndex = currentIndex - 1;
                    episodeList.setSelection(prevIndex);
                    episodeList.setItemChecked(prevIndex, true);
                    playEpisode(prevIndex);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:

                if(leftMenu.getVisibility() == View.VISIBLE) break;

                // UP plays the next entry while it exists; on the last one, with nextIndex equal
                // to the count, it only consumes the key.
                if (currentIndex != -1) {
                    int nextIndex = currentIndex + 1;
                    int count = episodeList.getCount();
                    if (nextIndex < count) {
                        episodeList.setSelection(nextIndex);
                        episodeList.setItemChecked(nextIndex, true);
                        playEpisode(nextIndex);
                    }
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_STOP:
                // Each media key acts only in the matching state, so a pause while paused or a
                // play while playing does nothing.
                if(player != null && player.isPlaying())
                    player.stop();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if(player != null && player.isPlaying())
                    player.pause();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if(player != null && !player.isPlaying())
                    player.play();
                return true;

            // MENU is handled the same as ENTER: it toggles between the menu and the info bar.
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_ENTER:
                // With no player, ENTER or MENU on the menu is consumed and does nothing.
                if(leftMenu.getVisibility() == View.VISIBLE) {

                    if(player != null) {
                        leftMenu.setVisibility(View.GONE);
                        showControls(true);
                    }
                }
                else
                {
                    hideInfoBar();
                    leftMenu.setVisibility(View.VISIBLE);
                    // Selection returns to each list's checked item, and focus goes to the episode
                    // list.
                    seasonList.setSelection(seasonList.getCheckedItemPosition());
                    episodeList.setSelection(episodeList.getCheckedItemPosition());
                    episodeList.requestFocus();
                }
                return true;
            // INFO breaks instead of returning, so after the controls show the key still reaches
            // super.
            case KeyEvent.KEYCODE_INFO:
                showControls(true);
                break;
            // Play/pause toggle
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.play();
                    }
                    showControls(true);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Only a playing episode's position is saved here; unlike playEpisode, a paused one keeps
        // whatever was stored before.
        if(player != null && player.isPlaying()) {
            if (playing != null)
                Global.setEpisodeStopped(playing.id, player.getCurrentPosition());
        }
        // The player is stopped on every pause, so coming back does not resume on its own.
        if(player != null) player.stop();
        super.onPause();
    }
}
