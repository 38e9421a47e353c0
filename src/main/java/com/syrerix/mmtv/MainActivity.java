/*
 * Builds the home screen: the Global.bg_main background through Glide, the Global.msg text, a
 * config button, one button per bouquet and three favorites buttons, each tied to a listener by a
 * mode number. Focus starts on the TV button, and an IntervalTimer in mode 1 is started with both
 * times at 500 ms.
 */
package com.syrerix.mmtv;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.syrerix.mmtv.model.Bouquet;

import unnamed.IntervalTimer;
import unnamed.MainClickListener;
import unnamed.BouquetClickListener;

public class MainActivity extends AppCompatActivity
{
	public ImageView background;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.background = findViewById(R.id.background);

		if (Global.bg_main != null && !Global.bg_main.isEmpty())
			Glide.with(this).load(Global.bg_main).into(this.background);

		TextView msgView = findViewById(R.id.main_message);
		msgView.setText (Global.msg);

		View configButton = findViewById(R.id.btn_config);
		configButton.setOnClickListener (new MainClickListener(this, 0));

		// Each bouquet's resource_id must name a view in activity_main, or findViewById returns
		// null and setting its listener throws.
		for (Bouquet b : Global.bouquets)
		{
			View btn = findViewById(b.resource_id);
			btn.setOnClickListener(new BouquetClickListener(this, b, 0));
		}

		View liveButton = findViewById (R.id.btn_fav_live);
		liveButton.setOnClickListener(new MainClickListener(this, 1));

		View moviesButton = findViewById (R.id.btn_fav_movies);
		moviesButton.setOnClickListener (new MainClickListener(this, 2));

		View seriesButton = findViewById (R.id.btn_fav_series);
		seriesButton.setOnClickListener (new MainClickListener(this, 3));

		//  Set first focused item
		findViewById(R.id.btn_tv).requestFocus();

		new IntervalTimer(this, 500L, 500L, 1).start();
	}
}
