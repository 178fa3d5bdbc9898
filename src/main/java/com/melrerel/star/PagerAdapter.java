/*
 * Supplies the main pager's five pages in fixed order: today, top, new, recommend and category.
 * Any other position yields null.
 */
package com.melrerel.star;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PagerAdapter extends FragmentPagerAdapter
{

	public PagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int pos)
	{
		return (pos == 0) ? new pager_today() : (pos == 1) ? new pager_top() : (pos == 2) ? new pager_new() : (pos == 3) ? new pager_recommend() : (pos == 4) ? new pager_category() : null;
	}

	@Override
	public int getCount()
	{
		return 5;
	}

}
