/*
 * Main screen: a five-page ViewPager of web lists with a row of tab buttons kept in step with it,
 * plus menu and search buttons. On a fresh start it first opens either the splash or the privacy
 * screen, based on a saved preference. It then sets the shared language in G before the pager's
 * pages are created. Tapping the tab of the page already shown reloads that page's current URL
 * instead of switching.
 */
package com.melrerel.star;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class MainActivity extends FragmentActivity implements View.OnClickListener
{
	ViewPager pager;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);

		SharedPreferences pref = getSharedPreferences("setting", Context.MODE_PRIVATE);

		String privacy = pref.getString("privacy", "");

		// Only the stored string "true" counts as accepted. A missing value reads as "" and opens
		// the privacy screen. Either screen starts on top of this one, and neither when the
		// activity is recreated from saved state.
		if (savedInstanceState == null && privacy.equals("true"))
		{
			startActivity(new Intent(this, splash.class));
		} else if (savedInstanceState == null)
		{
			startActivity(new Intent(this, privacy.class));
		}
		
		Log.e("path", Environment.DIRECTORY_DOWNLOADS);
		
		Configuration config = getResources().getConfiguration();
		
		// Must run before the adapter creates pages, since each page reads FLAG_LOCALE when it
		// builds its URL.
		G.FLAG_LOCALE = config.locale.getLanguage();
		
		pager = (ViewPager) findViewById(R.id.pager);

		FragmentManager fragmgt = getSupportFragmentManager();

		PagerAdapter pagerAdt = new PagerAdapter(fragmgt);

		pager.setAdapter(pagerAdt);
		
		// With five pages, a limit of 5 keeps every page's fragment and WebView alive, so onClick
		// can reach any page's webview.
		pager.setOffscreenPageLimit(5);
		
		Button btnMenu = (Button) findViewById(R.id.buttonMenu);
		Button btnSearch = (Button) findViewById(R.id.buttonSearch);
		final Button btnToday = (Button) findViewById(R.id.buttonToday);
		final Button btnTop = (Button) findViewById(R.id.buttonTop);
		final Button btnNew = (Button) findViewById(R.id.buttonNew);
		final Button btnRecommend = (Button) findViewById(R.id.buttonRecommend);
		final Button btnCategory = (Button) findViewById(R.id.buttonCategory);

		// Page 0 is shown first, so its tab starts selected. onPageSelected keeps the selection in
		// step after that.
		btnToday.setSelected(true);

		btnMenu.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnToday.setOnClickListener(this);
		btnTop.setOnClickListener(this);
		btnNew.setOnClickListener(this);
		btnRecommend.setOnClickListener(this);
		btnCategory.setOnClickListener(this);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int pos)
			{
				// Clears all five tabs, then selects the one matching PagerAdapter's order: 0
				// today, 1 top, 2 new, 3 recommend, 4 category.
				btnToday.setSelected(false);
				btnTop.setSelected(false);
				btnNew.setSelected(false);
				btnRecommend.setSelected(false);
				btnCategory.setSelected(false);

				if (pos == 0)
				{
					btnToday.setSelected(true);
				}
				if (pos == 1)
				{
					btnTop.setSelected(true);
				}
				if (pos == 2)
				{
					btnNew.setSelected(true);
				}
				if (pos == 3)
				{
					btnRecommend.setSelected(true);
				}
				if (pos == 4)
				{
					btnCategory.setSelected(true);
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Read before setCurrentItem so a tap can tell whether its tab was already the current
		// page.
		int pos = pager.getCurrentItem();

		if (v.getId() == R.id.buttonToday)
		{
			pager.setCurrentItem(0);
			
			if (pos == 0)
			{
				// instantiateItem returns the fragment already attached at that position, so this
				// reaches the live page and reloads the URL it currently shows.
				pager_today fragment = (pager_today) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

				fragment.webview.loadUrl(fragment.webview.getUrl().toString());
			}
		}
		if (v.getId() == R.id.buttonTop)
		{
			pager.setCurrentItem(1);
			
			if (pos == 1)
			{
				pager_top fragment = (pager_top) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

				fragment.webview.loadUrl(fragment.webview.getUrl().toString());
			}
		}
		if (v.getId() == R.id.buttonNew)
		{
			pager.setCurrentItem(2);
			
			if (pos == 2)
			{
				pager_new fragment = (pager_new) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

				fragment.webview.loadUrl(fragment.webview.getUrl().toString());
			}
		}
		if (v.getId() == R.id.buttonRecommend)
		{
			pager.setCurrentItem(3);
			
			if (pos == 3)
			{
				pager_recommend fragment = (pager_recommend) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

				fragment.webview.loadUrl(fragment.webview.getUrl().toString());
			}
		}
		if (v.getId() == R.id.buttonCategory)
		{
			pager.setCurrentItem(4);
			
			if (pos == 4)
			{
				pager_category fragment = (pager_category) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

				fragment.webview.loadUrl(fragment.webview.getUrl().toString());
			}
		}
		if (v.getId() == R.id.buttonMenu)
		{
			startActivity(new Intent(this, ActivityMenu.class));
		}
		if (v.getId() == R.id.buttonSearch)
		{
			startActivity(new Intent(this, ActivitySearch.class));
		}
	}
}
