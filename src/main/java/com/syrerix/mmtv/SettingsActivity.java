/*
 * Lists the settings pages from the settings_pages string array as single-choice rows over the
 * bg_settings background, and hands each click to ItemClickListener mode 1.
 */
package com.syrerix.mmtv;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import unnamed.ItemClickListener;

/**
 * The list of settings pages; a click puts the page into fragment_content.
 */
public class SettingsActivity extends AppCompatActivity
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		if (Global.bg_settings != null && !Global.bg_settings.isEmpty())
			Glide.with(this).load(Global.bg_settings).into((ImageView) findViewById(R.id.background));

		ListView pages = findViewById(R.id.settings_list);
		pages.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, getResources().getStringArray(R.array.settings_pages)));
		pages.setOnItemClickListener(new ItemClickListener(this, 1));
		// Focusing the list at once lets key navigation start on it without a touch.
		pages.requestFocus();
	}
}
