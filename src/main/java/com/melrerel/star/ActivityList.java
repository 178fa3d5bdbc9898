/*
 * Shows the list page for the key passed in the "cidx" extra, which ActivityAdapter sets for the
 * "list" target. The page URL is G.UrlList plus cidx, lang and DEVICEID query parameters. Links
 * tapped in the page are handed to ActivityAdapter.open, and either close button finishes the
 * activity.
 */
package com.melrerel.star;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class ActivityList extends Activity implements View.OnClickListener
{
	WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.activity_default);
        Button btnClose1 = (Button)findViewById(R.id.buttonClose1);
        Button btnClose2 = (Button)findViewById(R.id.buttonClose2);
        btnClose1.setOnClickListener(this);
        btnClose2.setOnClickListener(this);
		String cidx = null;
		try 
		{
			Intent intent = this.getIntent();
			// A missing extra leaves cidx null, and any exception while reading it is swallowed,
			// so the page is still built and loaded.
			if (intent.hasExtra("cidx"))
			{
				Bundle b = intent.getExtras();
				cidx = (String) b.get("cidx");
			}
		} 
		catch (Exception e) 
		{
		}
		// URL Parser
		String url = G.UrlList;
		Uri uri = Uri.parse(url);
		Uri.Builder uriBuilder = uri.buildUpon();
		uriBuilder.appendQueryParameter("cidx",cidx);
		uriBuilder.appendQueryParameter("lang", G.FLAG_LOCALE);
		uriBuilder.appendQueryParameter("DEVICEID", G.DEVICE_ID);
		uri = uriBuilder.build();
		webview = (WebView)findViewById(R.id.webView1);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		// Web사용 활성화
		webview.getSettings().setJavaScriptEnabled(true);
		// URL불러오기
		webview.loadUrl(uri.toString());
		webview.setWebViewClient(new WebViewClient() 
		{
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				// open returns true on every path, so the WebView never loads the tapped URL
				// itself; a screen opens only for fragments that ActivityAdapter recognises.
				return ActivityAdapter.open(url, ActivityList.this);
			}
		});
		super.onCreate(savedInstanceState);
	}

	public void onClick(View v)
	{
		if (v.getId() == R.id.buttonClose1)
		{
			this.finish();
		}
		if (v.getId() == R.id.buttonClose2)
		{
			this.finish();
		}
	}		
}
