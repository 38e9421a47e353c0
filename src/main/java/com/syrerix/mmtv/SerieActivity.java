/*
 * Shows the series of one category as a grid. onCreate reads the bouquet and category extras and
 * picks the bouquet's background, or else the main one. It then fills category.series, either
 * through an ActivityLoadTask for a real category or at once from the favourites table for id 0.
 * MovieAdapter is built over that same list, and MovieActivity.initFilters and an IntervalTimer
 * then attach the shared search, year and sort handling.
 */
package com.syrerix.mmtv;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syrerix.mmtv.model.Bouquet;
import com.syrerix.mmtv.model.Category;

import unnamed.ActivityLoadTask;
import unnamed.IntentExtras;
import unnamed.IntervalTimer;
import unnamed.LogoClickListener;
import unnamed.MovieAdapter;

/**
 * The series of one category, or the favourite series for id 0, in MovieActivity's grid with its
 * search, year and sort.
 */
public class SerieActivity extends AppCompatActivity
{
	public Bouquet bouquet = null;
	public Category category = null;

	public ImageView background;

	public RecyclerView seriesGrid;
	public MovieAdapter adapter;

	public TextView pathView;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			bouquet = IntentExtras.getBouquetExtra(getIntent());
			category = IntentExtras.getCategoryExtra(getIntent());
		}
		else
		{
			bouquet = (Bouquet) getIntent().getSerializableExtra("BOUQUET");
			category = (Category) getIntent().getSerializableExtra("CATEGORY");
		}

		// As in MovieActivity, a positive id loads the category and 0 shows the favourites.
		if (category == null || category.id < 0)
		{
			finish();
			return;
		}

		setContentView(R.layout.layout_grid);

		View logoView = findViewById(R.id.app_logo);
		logoView.setOnClickListener(new LogoClickListener(this, 2));

		background = findViewById(R.id.background);

		// The bouquet's own background wins and Global.bg_main is the fallback; with neither, the
		// layout's own image stays.
		if (bouquet != null && bouquet.background != null && !bouquet.background.isEmpty())
			Glide.with(this).load(bouquet.background).into(background);
		else if (Global.bg_main != null && !Global.bg_main.isEmpty())
			Glide.with(this).load(Global.bg_main).into(background);

		pathView = findViewById(R.id.path);
		seriesGrid = findViewById(R.id.recycler_view);

		// The extra may already carry series, so clearing first stops them from being listed twice
		// once the load or the favourites add theirs.
		category.series.clear();
		if (category.id > 0)
		{
			pathView.setText(category.title);
			new ActivityLoadTask(this, 4).execute();
		}
		else
		{
			pathView.setText(R.string.favorites_series);
			category.series.addAll(Global.db.getFavoriteSeries());
		}
		adapter = new MovieAdapter(this, category.series);

		// The item view cache holds five full rows of series_grid_size columns, so with 6 columns
		// it keeps 30 views.
		seriesGrid.setLayoutManager(new GridLayoutManager(this, Global.series_grid_size));
		seriesGrid.setItemViewCacheSize(5 * Global.series_grid_size);
		seriesGrid.setAdapter(adapter);

		MovieActivity.initFilters(this);
		new IntervalTimer(this, 300L, 300L, 3).start();
	}
}
