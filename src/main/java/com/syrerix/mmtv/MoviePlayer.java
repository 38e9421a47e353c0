/*
 * Plays one movie full screen. onCreate reads the movie extra and builds a bare container for the
 * shared movies player fragment. It points the player at the movie's link and seeks to the saved
 * stop position when the movie was started before. onPause writes the current position back
 * through Global, so playback resumes from where the screen last lost focus.
 */
package com.syrerix.mmtv;

import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.syrerix.mmtv.model.Movie;

import unnamed.IntentExtras;
import unnamed.VideoPlayer;

/**
 * Plays the "MOVIE" extra full screen in the movies player. A movie started before resumes where
 * it stopped; the position is saved whenever the screen pauses.
 */
public class MoviePlayer extends AppCompatActivity
{
	public Movie movie;
	public VideoPlayer player;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			movie = IntentExtras.getMovieExtra(getIntent());
		else
			movie = (Movie) getIntent().getSerializableExtra("MOVIE");

		// Without a movie there is nothing to play, and the early return leaves player null, which
		// onPause checks before it touches movie.id.
		if (movie == null)
		{
			finish();
			return;
		}

		FrameLayout videoContainer = new FrameLayout(this);
		videoContainer.setId(R.id.videoContainer);
		setContentView(videoContainer);

		player = Global.getMoviesPlayer();
		getSupportFragmentManager().beginTransaction()
				.setReorderingAllowed(true)
				.replace(R.id.videoContainer, (Fragment) player)
				.commit();

		player.setMedia(2, Global.getMovieLink(movie.id));
		if (Global.getMovieStarted(movie.id))
			player.setPosition(Global.getMovieStopped(movie.id));
		else
			Global.setMovieStarted(movie.id);
		player.onResume();
	}

	@Override
	public final void onPause()
	{
		if (player != null)
			Global.setMovieStopped(movie.id, player.getCurrentPosition());
		super.onPause();
	}
}
