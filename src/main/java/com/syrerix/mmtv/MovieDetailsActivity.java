/*
 * Shows one movie's details from the MOVIE extra and closes at once when that extra is missing.
 * onCreate fills the views through bindMovie, then starts ActivityLoadTask in mode 3 and ties the
 * play button to LogoClickListener mode 3; onResume moves focus to that button.
 */
package com.syrerix.mmtv;

import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.syrerix.mmtv.model.Movie;

import unnamed.ActivityLoadTask;
import unnamed.LogoClickListener;
import unnamed.BackgroundTarget;
import unnamed.IntentExtras;

public class MovieDetailsActivity extends AppCompatActivity
{
	public Movie movie;

	public ImageView backgroundView, imageView;
	public TextView titleView, yearView, genreView, ratingView, castView, directorView, plotView;
	public Button playButton;

	/**
	 * Needs the view fields set by onCreate. A null or empty image or background is skipped, so
	 * whatever the view already shows stays. The background is loaded as a fitted bitmap into a
	 * BackgroundTarget in mode 0 rather than straight into backgroundView.
	 */
	public final void bindMovie()
	{
		this.titleView.setText(movie.title);
		this.yearView.setText(movie.year);
		this.genreView.setText(movie.genre);
		this.castView.setText(movie.cast);
		this.directorView.setText(movie.director);
		this.plotView.setText(movie.plot);
		
		// The rating is a number, so it is turned into text first; passing the number itself to
		// setText would be taken as a resource id.
		this.ratingView.setText(String.valueOf (movie.rating));

		if (movie.image != null && !movie.image.isEmpty())
			Glide.with (MovieDetailsActivity.this).load (movie.image).into (imageView);

		if (movie.background != null && !movie.background.isEmpty())
			Glide.with (this).asBitmap().load (movie.background).fitCenter().into (new BackgroundTarget(this, 0));
	}
	
	@Override
	public final void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			movie = IntentExtras.getMovieExtra(getIntent());
		else
			movie = (Movie) getIntent().getSerializableExtra("MOVIE");

		if (movie == null)
		{
			finish();
			return;
		}

		setContentView(R.layout.layout_details);
		
		this.titleView = findViewById(R.id.title);
		this.yearView = findViewById(R.id.year);
		this.genreView = findViewById(R.id.genre);
		this.ratingView = findViewById(R.id.rating);
		this.castView = findViewById(R.id.cast);
		this.plotView = findViewById(R.id.plot);
		this.imageView = findViewById(R.id.image);
		this.directorView = findViewById(R.id.director);
		this.playButton = findViewById(R.id.playVideo);
		this.backgroundView = findViewById(R.id.background);

		// The shared movies background is started before bindMovie, so a movie's own background
		// can then replace it through BackgroundTarget.
		if (Global.bg_movies != null && !Global.bg_movies.isEmpty())
			Glide.with(this).load(Global.bg_movies).into(this.backgroundView);

		this.bindMovie();

		// The task starts after the first bind, so the intent's data shows at once while loading
		// runs.
		new ActivityLoadTask(this, 3).execute();

		playButton.setOnClickListener(new LogoClickListener(this, 3));
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Focus is set again on every resume, including the return from playback.
		playButton.requestFocus();
	}
}
