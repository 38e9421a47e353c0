package com.syrerix.mmtv;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.syrerix.mmtv.model.Bouquet;
import com.syrerix.mmtv.model.Category;

import java.util.ArrayList;

import unnamed.LogoClickListener;
import unnamed.PagePositionTransformer;
import unnamed.LoadCategoriesTask;
import unnamed.IntentExtras;

public class MenuActivity extends AppCompatActivity
{
	public Bouquet bouquet = null;
	public final ArrayList<Category> categories = new ArrayList<>();

	public ImageView background;

	/**
	 * Static; refers to the pager of the menu in front, set again whenever a menu resumes and
	 * let go when that menu is destroyed.
	 */
	public static ViewPager viewPager = null;

	@Override
	protected void onResume()
	{
		super.onResume();
		viewPager = findViewById(R.id.viewpager);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Lets go of this menu's pager unless another menu has taken its place.
		if (viewPager == findViewById(R.id.viewpager))
			viewPager = null;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			bouquet = IntentExtras.getBouquetExtra(getIntent());
		else
			bouquet = (Bouquet) getIntent().getSerializableExtra("BOUQUET");

		if (bouquet == null)
		{
			finish();
			return;
		}

		setContentView(R.layout.swipe_layout);

		View logoView = findViewById(R.id.app_logo);
		logoView.setOnClickListener(new LogoClickListener(this, 1));

		this.background = findViewById(R.id.background);
		((TextView) findViewById(R.id.title)).setText (this.bouquet.title);

		viewPager = findViewById(R.id.viewpager);

		if (this.bouquet.background != null && !this.bouquet.background.isEmpty())
			Glide.with(this).load(this.bouquet.background).into(this.background);
		else if (Global.bg_main != null && !Global.bg_main.isEmpty())
			Glide.with(this).load(Global.bg_main).into(this.background);

		new LoadCategoriesTask(this).execute();

		// Keeps up to 10 pages on each side alive instead of recreating them while scrolling.
		viewPager.setOffscreenPageLimit(10);
		viewPager.setClipToPadding(false);

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Two fifths of the width on each side leaves the centre fifth for the current page. For
		// example, 1920 px gives 768 px padding and a 384 px page. With clipToPadding off,
		// neighbours show in the padding.
		int padding = 2 * screenWidth / 5;

		viewPager.setPadding(padding, 0, padding, 0);

		viewPager.setPageTransformer(false, new PagePositionTransformer());
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (event.getKeyCode())
			{
				// The current pager position is used directly as an index into categories, so both
				// must stay in the same order. Before the load has filled them there is none.
				case KeyEvent.KEYCODE_DPAD_CENTER:
					int current = viewPager.getCurrentItem();
					Category c = current < categories.size() ? categories.get(current) : null;
					if (c != null)
					{
						// A category without children opens a screen chosen by type. A category
						// with children opens SubMenuActivity.
						if (c.categories.isEmpty())
						{
							Intent intent = null;
							switch (c.type)
							{
								case 1:
									// code for Live Stream
									intent = new Intent(this, LivePlayer.class);
									break;
								case 2:
									// code for Movie
									intent = new Intent(this, MovieActivity.class);
									break;
								case 3:
									// code for Series
									intent = new Intent(this, SerieActivity.class);
									break;
								default:
									// An unknown type returns false without passing the key on to
									// super.
									return false;
							}

							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent.putExtra("BOUQUET", bouquet);
							intent.putExtra("CATEGORY", c);
							startActivity(intent);

							return true;
						}
						else
						{
							Intent intent = new Intent(this, SubMenuActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent.putExtra("BOUQUET", bouquet);
							intent.putExtra("CATEGORY", c);
							startActivity(intent);

							return true;
						}
					}
					break;
				default:
					break;
			}
		}

		return super.dispatchKeyEvent(event);
	}
}
