/*
 * Second page of the main pager: loads the top list from UrlTop, tagged with lang and DEVICEID
 * from G, into a WebView. Link clicks go to ActivityAdapter.open with the host activity, whose
 * result decides whether the WebView follows them.
 */
package com.melrerel.star;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class pager_top extends Fragment
{

	/**
	 * Package-visible so MainActivity can reload this page. Set again whenever the view is
	 * recreated.
	 */
	WebView webview;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pager_top, container, false);

		webview = (WebView) layout.findViewById(R.id.webView1);

		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webview.getSettings().setJavaScriptEnabled(true);

		String url = G.UrlTop;

		Uri uri = Uri.parse(url);
		Uri.Builder builder = uri.buildUpon();

		builder.appendQueryParameter("lang", G.FLAG_LOCALE);

		builder.appendQueryParameter("DEVICEID", G.DEVICE_ID);

		uri = builder.build();

		webview.loadUrl(uri.toString());

		webview.setWebViewClient(new WebViewClient()
		{
			@Override
			@Deprecated
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				return ActivityAdapter.open(url, getActivity());
			}
		});

		return layout;
	}

}
