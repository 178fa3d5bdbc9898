/*
 * Loads the search page from G.UrlSearch with lang and DEVICEID query parameters in the
 * activity_search layout. This layout wires only one close button, buttonClose2, which finishes
 * the activity. Links tapped in the page go to ActivityAdapter.open and are never loaded by the
 * WebView.
 */
package com.melrerel.star;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class ActivitySearch extends Activity implements View.OnClickListener
{
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.activity_search);
        Button btnClose2 = (Button)findViewById(R.id.buttonClose2);
        btnClose2.setOnClickListener(this);
		try 
		{
			this.getIntent().hasExtra("cidx");
		} 
		catch (Exception e) 
		{
		}
		// URL Parser
		String url = G.UrlSearch;
		Uri uri = Uri.parse(url);
		Uri.Builder uriBuilder = uri.buildUpon();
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
				// Because open returns true on every path, a tapped link never loads in this
				// WebView; it only starts a screen when its fragment matches a known open target.
				return ActivityAdapter.open(url, ActivitySearch.this);
			}
		});
		super.onCreate(savedInstanceState);
	}

	public void onClick(View v)
	{
		if (v.getId() == R.id.buttonClose2)
		{
			this.finish();
		}
	}		
}
