/*
 * Tests ActivityView, started with pidx "7" under Robolectric. Links reach the screen by being
 * handed to its WebViewClient as fragments of a page address. complete then plays the
 * DownloadManager's part for the request the link queued, so each test can check what the screen
 * does once a file arrives. screen, view and downloads are rebuilt before every test. Each click
 * that queues a download must come before its complete call, because complete always takes the
 * newest request.
 */
package com.melrerel.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The item screen's wallpaper, sharing, page downloads and new windows.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityViewTest
{
	/**
	 * The controller is kept so a test can drive the lifecycle, as
	 * pageDownloadsAreSavedAndReported does with pause and resume.
	 */
	ActivityController<ActivityView> screen;

	ActivityView view;

	DownloadManager downloads;

	@Before
	public void open()
	{
		screen = Robolectric.buildActivity(ActivityView.class, new Intent().putExtra("pidx", "7")).setup();
		view = screen.get();
		// Taken from the activity, so this is the shadowed manager that records the screen's
		// enqueued requests.
		downloads = (DownloadManager) view.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	boolean click(String fragment)
	{
		// Only the part after # varies. The return value says whether the client handled the
		// address itself instead of letting the WebView load it.
		return shadowOf(view.webview).getWebViewClient().shouldOverrideUrlLoading(view.webview, "http://media.example/2.0/view.php#" + fragment);
	}

	/**
	 * Does the DownloadManager's part for the latest request: checks its address and title, writes
	 * an image at its destination unless the download failed, and announces the completion.
	 */
	Uri complete(String url, String title) throws Exception
	{
		return complete(url, title, DownloadManager.STATUS_SUCCESSFUL);
	}

	Uri complete(String url, String title, int status) throws Exception
	{
		// Treats the newest request's id as the request count minus one, so the first request is
		// id 0.
		long id = shadowOf(downloads).getRequestCount() - 1;
		DownloadManager.Request request = shadowOf(downloads).getRequest(id);
		assertEquals(url, shadowOf(request).getUri().toString());
		assertEquals(title, shadowOf(request).getTitle());
		shadowOf(request).setStatus(status);
		Uri file = shadowOf(request).getDestination();
		// A failed request gets no file, so the screen finds nothing at its destination.
		if (status == DownloadManager.STATUS_SUCCESSFUL)
		{
			FileOutputStream out = new FileOutputStream(file.getPath());
			// A 4×4 bitmap compressed as JPEG at quality 90 gives a small image that a decoder can
			// read back.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		// The id in the broadcast lets the activity's receiver match the completion to the request
		// it queued.
		view.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Runs the receiver and anything it posts on the main looper, so the caller's assertions
		// see the results.
		shadowOf(Looper.getMainLooper()).idle();
		return file;
	}

	@Test
	public void wallpaperLinkDownloadsTheImageAndSetsIt() throws Exception
	{
		// A failed download is neither set nor reported as set.
		assertTrue(click("/open/wallpaper/abc"));
		// The count before the failed download, so the test can show that no new toast appears.
		int toasts = ShadowToast.shownToastCount();
		complete("http://media.example/photos/abc.jpg", "wallpaper", DownloadManager.STATUS_FAILED);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNull(shadowOf(WallpaperManager.getInstance(view)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// The same link again, now ending in success, must leave a system wallpaper bitmap behind.
		assertTrue(click("/open/wallpaper/abc"));
		complete("http://media.example/photos/abc.jpg", "wallpaper");
		assertNotNull(shadowOf(WallpaperManager.getInstance(view)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void shareLinksSendTheImageToInstalledAppsOnly() throws Exception
	{
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		// Only this package is installed, so the share below succeeds while the apps in the loop
		// further down are missing.
		shadowOf(view.getPackageManager()).installPackage(facebook);
		assertTrue(click("/share/facebook/abc"));
		// The download's title is the target package name, and the send intent is aimed at that
		// same package.
		Uri file = complete("http://media.example/photos/abc.jpg", "com.facebook.katana");
		Intent sent = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.facebook.katana", sent.getPackage());
		// Only the path is compared, so the shared Uri's scheme is left open.
		assertEquals(file.getPath(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		// Route name paired with the package whose title the download must carry. None of these
		// packages is installed.
		String[][] apps = { { "instagram", "com.instagram.android" }, { "twitter", "com.twitter.android" },
				{ "kakaotalk", "com.kakao.talk" }, { "kakaostory", "com.kakao.story" } };
		for (String[] app : apps)
		{
			assertTrue(click("/share/" + app[0] + "/k"));
			complete("http://media.example/photos/k.jpg", app[1]);
			assertEquals("app not found", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(view).getNextStartedActivity());
		}

		// The mail route must queue no download, so the request count is unchanged.
		int queued = shadowOf(downloads).getRequestCount();
		assertTrue(click("/share/mail/abc"));
		assertEquals(queued, shadowOf(downloads).getRequestCount());
	}

	@Test
	public void pageDownloadsAreSavedAndReported() throws Exception
	{
		// Pausing and resuming again leaves one receiver, so the download is reported once.
		screen.pause().resume();
		// Plays the WebView's part for a zip link. The arguments are user agent, content
		// disposition, mime type and a length of 10.
		shadowOf(view.webview).getDownloadListener().onDownloadStart("http://media.example/files/set.zip", "agent", "attachment", "application/zip", 10);
		complete("http://media.example/files/set.zip", "download");
		assertEquals("download_complete", ShadowToast.getTextOfLatestToast());
		// Exactly one toast over the whole test, which shows the receiver was not registered
		// twice.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void newWindowsGetANewWebView()
	{
		// WebViewTransport is an inner class, so it needs an existing WebView to be created.
		WebView.WebViewTransport transport = view.webview.new WebViewTransport();
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		// isDialog false, isUserGesture true. A true result means the client took the window and
		// must place a WebView in the transport.
		assertTrue(shadowOf(view.webview).getWebChromeClient().onCreateWindow(view.webview, false, true, message));
		assertNotNull(transport.getWebView());
	}
}
