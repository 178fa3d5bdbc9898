/*
 * Drives MainActivity under Robolectric. It checks which screen the activity starts on top:
 * privacy first, then splash once agreed. Tabs are clicked, and the page WebViews are read through
 * the pager's adapter. Menu and Search are also clicked, and the screens they start are built from
 * the started intents. Preferences written in a test stay for the rest of that test, so a second
 * MainActivity sees the agreement.
 */
package com.melrerel.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start screens, the tabs, and the Menu and Search buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * The query suffix that every address loaded in these tests ends with.
	 */
	static final String ARGS = "lang=en&DEVICEID=" + G.DEVICE_ID;

	static Intent startedBy(Activity activity, Class<?> expected)
	{
		// getNextStartedActivity consumes the intent, so each call returns the next one started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	static WebView page(MainActivity main, int pos) throws Exception
	{
		// instantiateItem returns the fragment for that position. Its webview field is read by
		// reflection without setAccessible, so the field must be declared on that class and must
		// not be private.
		Object fragment = main.pager.getAdapter().instantiateItem(main.pager, pos);
		return (WebView) fragment.getClass().getDeclaredField("webview").get(fragment);
	}

	@Test
	public void firstStartShowsPrivacyUntilAgreedThenSplash()
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The privacy screen is built from the very intent MainActivity started.
		privacy notice = Robolectric.buildActivity(privacy.class, startedBy(main, privacy.class)).setup().get();
		notice.findViewById(R.id.buttonAgree).performClick();
		assertTrue(notice.isFinishing());
		assertEquals("true", main.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("privacy", null));

		// This second MainActivity finds "true" stored, so it starts the splash instead.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		splash splash = Robolectric.buildActivity(splash.class, startedBy(main, splash.class)).setup().get();
		assertFalse(splash.isFinishing());
		// Three seconds of idling passes the splash's 2000 ms delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tabsShowTheirPagesAndReloadWhenTappedAgain() throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.buttonToday, R.id.buttonTop, R.id.buttonNew, R.id.buttonRecommend, R.id.buttonCategory };
		String[] urls = { "list-today.php?", "list-top.php?", "list-new.php?", "list-new.php?mode=recommend&", "category.php?" };
		// Going from the last tab down means each click moves to a different page than the
		// previous one.
		for (int i = 4; i >= 0; i--)
		{
			main.findViewById(tabs[i]).performClick();
			assertEquals(i, main.pager.getCurrentItem());
			for (int j = 0; j < 5; j++)
			{
				// Exactly the clicked tab is selected. The other four are not.
				assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
			}
			WebView web = page(main, i);
			String url = "http://media.example/2.0/" + urls[i] + ARGS;
			assertEquals(url, shadowOf(web).getLastLoadedUrl());

			// Clears the shadow's remembered address, so the next assertion shows that tapping the
			// same tab loads the page again.
			ReflectionHelpers.setField(shadowOf(web), "lastUrl", null);
			main.findViewById(tabs[i]).performClick();
			assertEquals(url, shadowOf(web).getLastLoadedUrl());
		}

		// Changing the page without a tap must move the selection too.
		main.pager.setCurrentItem(3);
		assertTrue(main.findViewById(R.id.buttonRecommend).isSelected());
		assertFalse(main.findViewById(R.id.buttonToday).isSelected());
	}

	@Test
	public void menuAndSearchOpenTheirScreens()
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Discards the privacy or splash intent from launch, so startedBy sees the Menu intent.
		shadowOf(main).getNextStartedActivity();

		main.findViewById(R.id.buttonMenu).performClick();
		ActivityMenu menu = Robolectric.buildActivity(ActivityMenu.class, startedBy(main, ActivityMenu.class)).setup().get();
		assertEquals("http://media.example/2.0/set-profile.php?" + ARGS, shadowOf(menu.webview).getLastLoadedUrl());

		main.findViewById(R.id.buttonSearch).performClick();
		ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, startedBy(main, ActivitySearch.class)).setup().get();
		assertEquals("http://media.example/2.0/search.php?" + ARGS, shadowOf(search.webview).getLastLoadedUrl());
	}
}
