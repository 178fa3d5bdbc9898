/*
 * Checks what the web screens share. Links are fed to each WebView's client as #/open/...
 * fragments, and the screens those links start are built from their intents to check the address
 * they load. Further tests cover JavaScript alerts, file inputs and close buttons across SCREENS.
 * webview, build and click are static so that Start and other tests can reuse them.
 */
package com.melrerel.star;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * In-page links, the web screens' addresses, alerts, file inputs and close buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest
{
	static final String PAGE = "http://media.example/2.0/page.php";

	/**
	 * Order matters: subList(3, 7) gives ActivityNick to ActivityMenu, and subList(4, 7) gives
	 * ActivityOpinion to ActivityMenu.
	 */
	static final List<Class<? extends Activity>> SCREENS = Arrays.asList(ActivityList.class, ActivityLiveCast.class, ActivityView.class,
			ActivityNick.class, ActivityOpinion.class, ActivityOpinionImage.class, ActivityMenu.class, ActivitySearch.class);

	static WebView webview(Activity screen)
	{
		// Every web screen keeps its WebView under the same id.
		return (WebView) screen.findViewById(R.id.webView1);
	}

	static Activity build(String name, Intent intent)
	{
		try
		{
			// Builds by class name, so a screen can be built straight from a started intent's
			// component. asSubclass throws ClassCastException for a class that is not an Activity.
			return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		}
		catch (ClassNotFoundException e)
		{
			// Wraps the checked exception so a bad name fails the test without a throws clause.
			throw new AssertionError(e);
		}
	}

	static boolean click(WebView web, String url)
	{
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	@Test
	public void linksOpenTheirScreensWhichLoadTheirAddresses()
	{
		ActivityList list = Robolectric.buildActivity(ActivityList.class).setup().get();
		// Each row holds the route, the expected screen, the extra that must carry the id (null
		// for none), and the page path plus query that screen loads.
		String[][] links = {
				{ "view/12", "ActivityView", "pidx", "view.php?pidx=12&" },
				{ "list/3", "ActivityList", "cidx", "list-star.php?cidx=3&" },
				{ "livecast/star", "ActivityLiveCast", "tag", "list-livecast.php?tag=star&" },
				{ "opinion", "ActivityOpinion", null, "set-send-opinion.php?" },
				{ "nickname", "ActivityNick", null, "set-nickname.php?" },
				{ "image", "ActivityOpinionImage", null, "set-image-opinion.php?" } };
		for (String[] link : links)
		{
			assertTrue(click(webview(list), PAGE + "#/open/" + link[0]));
			Intent started = shadowOf(list).getNextStartedActivity();
			assertEquals("com.melrerel.star." + link[1], started.getComponent().getClassName());
			if (link[2] != null)
			{
				// The extra holds the segment after the slash, e.g. "view/12" gives pidx "12".
				assertEquals(link[0].split("/")[1], started.getStringExtra(link[2]));
			}
			Activity screen = build(started.getComponent().getClassName(), started);
			assertEquals("http://media.example/2.0/" + link[3] + MainActivityTest.ARGS, shadowOf(webview(screen)).getLastLoadedUrl());
		}

		// An address with no fragment, a bare "#/open", and a "close" route are all consumed but
		// start nothing.
		for (String other : new String[] { PAGE, PAGE + "#/open", PAGE + "#/close/view/1" })
		{
			assertTrue(click(webview(list), other));
			assertNull(shadowOf(list).getNextStartedActivity());
		}
	}

	@Test
	public void everyPageRoutesItsLinks() throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Discards the start screen's intent so only link intents remain.
		shadowOf(main).getNextStartedActivity();
		// All five tab pages must route a link to ActivityNick.
		for (int pos = 0; pos < 5; pos++)
		{
			assertTrue(click(MainActivityTest.page(main, pos), PAGE + "#/open/nickname"));
			MainActivityTest.startedBy(main, ActivityNick.class);
		}
		for (Class<? extends Activity> type : SCREENS)
		{
			Activity screen = Robolectric.buildActivity(type).setup().get();
			assertTrue(click(webview(screen), PAGE + "#/open/nickname"));
			MainActivityTest.startedBy(screen, ActivityNick.class);
		}
	}

	@Test
	public void alertsShowADialogThatOnlyOkCloses()
	{
		// Covers ActivityNick, ActivityOpinion, ActivityOpinionImage and ActivityMenu.
		for (Class<? extends Activity> type : SCREENS.subList(3, 7))
		{
			Activity screen = Robolectric.buildActivity(type).setup().get();
			// An array, so the anonymous receiver can write to it.
			final boolean[] confirmed = { false };
			JsResult result = new JsResult(new JsResult.ResultReceiver()
			{
				public void onJsResultComplete(JsResult result)
				{
					confirmed[0] = result.getResult();
				}
			});
			assertTrue(shadowOf(webview(screen)).getWebChromeClient().onJsAlert(webview(screen), PAGE, "saved", result));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("saved", shadowOf(dialog).getMessage());
			// Not cancelable, so back or an outside tap cannot dismiss it. Only a button ends it.
			assertFalse(shadowOf(dialog).isCancelable());
			assertFalse(confirmed[0]);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs what the click posted before checking that the JsResult was confirmed.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(confirmed[0]);
		}
	}

	@Test
	public void fileInputsOpenAPickerAndReturnThePickedFile()
	{
		for (Class<? extends Activity> type : SCREENS.subList(4, 7))
		{
			Activity screen = Robolectric.buildActivity(type).setup().get();
			final Uri[][] picked = { null };
			ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>()
			{
				public void onReceiveValue(Uri[] value)
				{
					picked[0] = value;
				}
			};
			// Returned by createIntent, and the screen must start it for a result.
			final Intent picker = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
			WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams()
			{
				public int getMode() { return MODE_OPEN; }
				public String[] getAcceptTypes() { return new String[] { "image/*" }; }
				public boolean isCaptureEnabled() { return false; }
				public CharSequence getTitle() { return null; }
				public String getFilenameHint() { return null; }
				public Intent createIntent() { return picker; }
			};
			assertTrue(shadowOf(webview(screen)).getWebChromeClient().onShowFileChooser(webview(screen), callback, params));
			Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
			Uri file = Uri.parse("content://media/external/images/1");
			// Delivers the picked file through the screen's onActivityResult to the page's
			// callback.
			shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().setData(file));
			assertArrayEquals(new Uri[] { file }, picked[0]);

			// A cancelled picker answers the page with no file.
			shadowOf(webview(screen)).getWebChromeClient().onShowFileChooser(webview(screen), callback, params);
			// A cancelled result with no data must give the callback null.
			shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
			assertNull(picked[0]);
		}
	}

	@Test
	public void closeButtonsFinishTheirScreens()
	{
		for (Class<? extends Activity> type : SCREENS)
		{
			for (int id : new int[] { R.id.buttonClose1, R.id.buttonClose2 })
			{
				Activity screen = Robolectric.buildActivity(type).setup().get();
				// Screens without this button are skipped. Each button gets a fresh screen,
				// because a screen that has finished cannot be reused.
				if (screen.findViewById(id) != null)
				{
					screen.findViewById(id).performClick();
					assertTrue(screen.isFinishing());
				}
			}
		}
	}
}
