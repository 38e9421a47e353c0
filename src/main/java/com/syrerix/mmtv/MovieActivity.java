/*
 * Shows one category's movies in a grid. A positive category id loads them through
 * ActivityLoadTask mode 2, id 0 reads them from the favorites database, and a negative id closes
 * the screen. The bouquet and category come from intent extras, read through IntentExtras on API
 * 33 and up and as Serializable extras below that. MovieLayoutManager takes over up and down focus
 * moves so the focused cell scrolls into view one row at a time. initFilters wires the search box
 * and the year and sort spinners, and an IntervalTimer in mode 3 starts last.
 */
package com.syrerix.mmtv;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syrerix.mmtv.model.Bouquet;
import com.syrerix.mmtv.model.Category;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import unnamed.ActivityLoadTask;
import unnamed.LogoClickListener;
import unnamed.SearchKeyListener;
import unnamed.IntervalTimer;
import unnamed.SearchTextWatcher;
import unnamed.SearchClickListener;
import unnamed.SortSelectionListener;
import unnamed.MovieAdapter;
import unnamed.IntentExtras;

public class MovieActivity extends AppCompatActivity
{
	public Bouquet bouquet = null;
	public Category category = null;

	public ImageView background;

	public RecyclerView recyclerView;
	public MovieAdapter adapter;

	public TextView pathView;

	/**
	 * Declared as an inner class so it can read the activity's recyclerView.
	 */
	public class MovieLayoutManager extends GridLayoutManager
	{
		public MovieLayoutManager(Context context, int columnCount)
		{
			super(context, columnCount);
		}

		@Override
		public final View onInterceptFocusSearch(View focused, int direction)
		{
			// Falls back to the default focus search whenever the activity has no recycler view.
			if (recyclerView == null)
				return super.onInterceptFocusSearch(focused, direction);

			int pos = getPosition(focused);
			int itemCount = getItemCount();
			int orientation = getOrientation();

			// Where we are in the viewport
			int firstPos = findFirstVisibleItemPosition();
			// The first visible item is compared with the last completely visible one, so a partly
			// hidden bottom row counts as off screen and moving into it scrolls.
			int lastPos = findLastCompletelyVisibleItemPosition();

			int numCols = getSpanCount();

			// Calculate item below
			if (direction == View.FOCUS_DOWN)
			{
				// If item below is on screen, just return to next view after losing focus
				if (pos >= firstPos && pos <= lastPos)
				{
					// Calculate and scroll, clamping the target to the last item
					int scrollPosition = Math.min(pos + numCols, itemCount - 1);
					// The target is clamped to the last item: with 4 columns, 10 items and focus
					// on item 8, 8+4=12 becomes 9. A target below the last fully visible item is
					// scrolled so that its top sits one cell height above the bottom edge, using
					// the focused cell's height.
					if (scrollPosition > lastPos)
						scrollToPositionWithOffset(scrollPosition, getHeight() - focused.getMeasuredHeight());

					// Get next view
					View nextView = findViewByPosition(scrollPosition);

					// Right after a scroll the target may not be laid out yet; a null view falls
					// through to the default focus search.
					if (nextView != null)
					{
						// Intercept focus search
						focused.clearFocus();
						nextView.requestFocus();
						return nextView;
					}
				}
				else
				{
					// A focused item outside the visible range is scrolled to the top and keeps
					// focus, so this press only brings it into view.
					scrollToPositionWithOffset(pos, 0);
					return focused;
				}
			}

			// Calculate item above
			// Remember that the children are ordered as you see from left to right
			else if (direction == View.FOCUS_UP)
			{
				// If not on the first row, move one row up
				if (pos >= numCols)
				{
					// Calculate and scroll
					int scrollPosition = pos - numCols;
					// Both branches scroll the row above to the top edge when it lies outside the
					// visible range; with 4 columns, focus on 9 moves to 5.
					if (scrollPosition < firstPos)
						scrollToPositionWithOffset (scrollPosition, 0);
					else if (scrollPosition > lastPos)
						scrollToPositionWithOffset (scrollPosition, 0);

					// Get next view
					View nextView = findViewByPosition(scrollPosition);

					if (nextView != null)
					{
						// Intercept focus search
						focused.clearFocus();
						nextView.requestFocus();
						return nextView;
					}
				}
				else if(pos != 0)
				{
					// In the first row but not on item 0, up jumps to item 0; item 0 itself falls
					// through to the default search.
					scrollToPosition(0);

					// Get next scrolled view
					View nextView = findViewByPosition(0);

					if (nextView != null)
					{
						// Intercept focus search
						focused.clearFocus();
						nextView.requestFocus();
						return nextView;
					}
				}
			}

			// Let the default focus search handle all other cases e.g. left/right
			return super.onInterceptFocusSearch(focused, direction);
		}
	}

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

		if (category == null)
		{
			finish();
			return;
		}

		setContentView(R.layout.layout_grid);

		View logoView = findViewById(R.id.app_logo);
		logoView.setOnClickListener(new LogoClickListener(this, 2));

		background = findViewById(R.id.background);

		if (bouquet != null && bouquet.background != null && !bouquet.background.isEmpty())
			Glide.with(this).load(bouquet.background).into(background);
		else if (Global.bg_main != null && !Global.bg_main.isEmpty())
			Glide.with(this).load(Global.bg_main).into(background);

		pathView = findViewById(R.id.path);
		recyclerView = findViewById(R.id.recycler_view);

		// A positive id marks a category to load from the server path, id 0 marks the favorites
		// list, and anything below 0 is rejected.
		if (category.id > 0)
		{
			pathView.setText(category.title);
			// The list is cleared before ActivityLoadTask mode 2 starts, and the adapter is built
			// on that same list object.
			category.movies.clear();
			new ActivityLoadTask(this, 2).execute();
			adapter = new MovieAdapter(this, category.movies);
		}
		else if (category.id == 0)
		{
			pathView.setText(R.string.favorites_movies);
			category.movies.clear();
			// Favorites come straight from Global.db, which LoginActivity opens, with no
			// background task.
			category.movies.addAll(Global.db.getFavoriteMovies());
			adapter = new MovieAdapter(this, category.movies);
		}
		else // invalid category
			finish();

		MovieLayoutManager manager = new MovieLayoutManager(MovieActivity.this, Global.movies_grid_size);
		recyclerView.setLayoutManager(manager);
		// The view cache holds five rows of cells; with 6 columns that is 30 views.
		recyclerView.setItemViewCacheSize(5 * Global.movies_grid_size);
		recyclerView.setDrawingCacheEnabled(true);
		recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		recyclerView.setAdapter(adapter);

		initFilters(this);
		new IntervalTimer(this, 300L, 300L, 3).start();
	}

	/**
	 * Sets up layout_grid's search text, year and sort spinners; SerieActivity shares them.
	 */
	public static void initFilters(AppCompatActivity host)
	{
		Spinner ratingSpinner = host.findViewById(R.id.filter_rating);
		Spinner yearSpinner = host.findViewById(R.id.filter_year);
		ImageView searchButton = host.findViewById(R.id.search_button);
		EditText searchText = host.findViewById(R.id.search_text);
		// The search box, search button and both spinners must all exist in the host's layout, or
		// a null view throws here.
		searchText.setOnKeyListener(new SearchKeyListener(0, searchText, searchButton, host));
		searchText.addTextChangedListener(new SearchTextWatcher(host, ratingSpinner, yearSpinner, searchText, 0));
		searchButton.setOnClickListener(new SearchClickListener(0, searchText, searchButton));

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(new Date());
		// Global.year is reset to the current year every time filters are set up; the year list
		// below counts back from it.
		Global.year = calendar.get(Calendar.YEAR);

		// There are 101 entries: a label at index 0, then years from the current one back 99
		// years. Index n ≥ 1 holds Global.year - (n - 1).
		String[] year_items = new String[101];
		year_items[0] = "Année";
		for (int i = 0; i < 100; ++i)
			year_items[i + 1] = String.valueOf(Global.year - i);

		ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(host, android.R.layout.simple_spinner_dropdown_item, year_items);
		yearSpinner.setAdapter(yearAdapter);
		// The year spinner uses SortSelectionListener mode 0 and the sort spinner uses mode 1;
		// each listener is given both spinners and the search text.
		yearSpinner.setOnItemSelectedListener(new SortSelectionListener(host, ratingSpinner, yearSpinner, searchText, 0));

		String[] rating_items = new String[5];
		// Index 0 is a label; indexes 1 to 4 are rating ascending, rating descending, name
		// ascending and name descending.
		rating_items[0] = "Classer";
		rating_items[1] = "Par Rating Ascendant";
		rating_items[2] = "Par Rating Descendant";
		rating_items[3] = "Par Nom Ascendant";
		rating_items[4] = "Par Nom Descendant";

		ArrayAdapter<String> ratingAdapter = new ArrayAdapter<>(host, android.R.layout.simple_spinner_dropdown_item, rating_items);
		ratingSpinner.setAdapter(ratingAdapter);
		ratingSpinner.setOnItemSelectedListener(new SortSelectionListener(host, ratingSpinner, yearSpinner, searchText, 1));
	}
}
