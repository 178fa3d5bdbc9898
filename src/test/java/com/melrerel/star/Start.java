/*
 * Resolves the launcher activity from the manifest and builds it with WebScreensTest.build. It
 * then prints the screen started on top, each tab's text and selection, and the current page's
 * address. It asserts nothing, so it fails only if a step throws.
 */
package com.melrerel.star;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, under Robolectric, and prints what the main screen holds.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		// A null launch intent, from having no launcher entry, would end the run with a
		// NullPointerException on the next line.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melrerel.star");
		MainActivity main = (MainActivity) WebScreensTest.build(launch.getComponent().getClassName(), launch);

		System.out.println("started: " + main.getClass().getSimpleName());
		// The first activity MainActivity started, which is the privacy or splash screen.
		System.out.println("on top: " + shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
		for (int id : new int[] { R.id.buttonToday, R.id.buttonTop, R.id.buttonNew, R.id.buttonRecommend, R.id.buttonCategory })
		{
			Button tab = (Button) main.findViewById(id);
			System.out.println("tab: " + tab.getText() + (tab.isSelected() ? " (selected)" : ""));
		}
		// Uses MainActivityTest.page to reach the WebView of whichever page the pager currently
		// shows.
		System.out.println("page: " + shadowOf(MainActivityTest.page(main, main.pager.getCurrentItem())).getLastLoadedUrl());
	}
}
