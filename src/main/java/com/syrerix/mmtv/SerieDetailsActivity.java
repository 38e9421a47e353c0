/*
 * Shows one serie's details. onCreate reads the serie extra, inflates layout_details and finds
 * every view, then binds the extra's fields at once. It then starts an ActivityLoadTask and wires
 * Play to a LogoClickListener. bindSerie reads only the serie field and the views found in
 * onCreate, so it must not run before both are set.
 */
package com.syrerix.mmtv;

import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.syrerix.mmtv.model.Serie;

import unnamed.ActivityLoadTask;
import unnamed.BackgroundTarget;
import unnamed.IntentExtras;
import unnamed.LogoClickListener;

/**
 * A serie's details, as MovieDetailsActivity for a movie; Play opens EpisodePlayer.
 */
public class SerieDetailsActivity extends AppCompatActivity
{
	public Serie serie;

	public ImageView backgroundView, imageView;
	public TextView titleView, yearView, genreView, ratingView, castView, directorView, plotView;
	public Button playButton;

	public final void bindSerie()
	{
		this.titleView.setText(serie.title);
		this.yearView.setText(serie.year);
		this.genreView.setText(serie.genre);
		this.castView.setText(serie.cast);
		this.directorView.setText(serie.director);
		this.plotView.setText(serie.plot);
		// rating is a double, so it shows in Java's default form: 7.5 reads "7.5" and 7 reads
		// "7.0".
		this.ratingView.setText(String.valueOf (serie.rating));

		if (serie.image != null && !serie.image.isEmpty())
			Glide.with (this).load (serie.image).into (imageView);

		if (serie.background != null && !serie.background.isEmpty())
			Glide.with (this).asBitmap().load (serie.background).fitCenter().into (new BackgroundTarget(this, 1));
	}

	@Override
	public final void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			serie = IntentExtras.getSerie(getIntent());
		else
			serie = (Serie) getIntent().getSerializableExtra("SERIE");

		if (serie == null)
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

		if (Global.bg_series != null && !Global.bg_series.isEmpty())
			Glide.with(this).load(Global.bg_series).into(this.backgroundView);

		this.bindSerie();

		new ActivityLoadTask(this, 5).execute();

		playButton.setOnClickListener(new LogoClickListener(this, 4));
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Focus returns to Play every time the screen comes back, so the first key press lands on
		// it.
		playButton.requestFocus();
	}
}
