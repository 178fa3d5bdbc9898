/*
 * Loads the nickname page from G.UrlNick with lang and DEVICEID query parameters. ActivityAdapter
 * opens this screen for the "nickname" target. Links tapped in the page are passed to
 * ActivityAdapter.open, JavaScript alerts are shown as native dialogs, and either close button
 * finishes the activity.
 */
package com.melrerel.star;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class ActivityNick extends Activity implements View.OnClickListener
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
		try 
		{
			this.getIntent().hasExtra("cidx");
		} 
		catch (Exception e) 
		{
		}
		// URL Parser
		String url = G.UrlNick;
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
				// open returns true on every path, so the WebView never navigates to the tapped
				// URL; only fragment links that ActivityAdapter knows open another screen.
				return ActivityAdapter.open(url, ActivityNick.this);
			}
		});
		webview.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onJsAlert(WebView view, String url, String message,final JsResult result) 
			{
				// Because the dialog cannot be cancelled, result.confirm() runs only from the OK
				// button, and the page's alert() call waits for it. Returning true means the
				// WebView shows no alert of its own.
				new AlertDialog.Builder(ActivityNick.this)
				.setTitle("AlertDialog")
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						result.confirm();
					}
				})
				.setCancelable(false)
				.create()
				.show();
				return true;
			};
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
