/*
 * Loads the opinion page from G.UrlOpinion with lang and DEVICEID query parameters.
 * ActivityAdapter opens this screen for the "opinion" target. Links tapped in the page go to
 * ActivityAdapter.open, so the WebView itself does not follow them. A file input launches the
 * system chooser, and the result is sent back to the page through the callback saved in
 * onShowFileChooser. JavaScript alerts become native dialogs.
 */
package com.melrerel.star;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class ActivityOpinion extends Activity implements View.OnClickListener
{
	WebView webview;	
	/**
	 * Request code that lets onActivityResult recognise the result of the chooser started in
	 * onShowFileChooser.
	 */
	int ACTION_PICK_UP5 = 500;								// 파일선택창
	/**
	 * Holds the page's pending file callback between onShowFileChooser and onActivityResult; each
	 * new chooser request overwrites it.
	 */
	public ValueCallback<Uri[]> FilePathCallback5;	// 파일선택창		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// A RESULT_OK result with this request code reaches the page as the single Uri from
		// data.getData(); any other result for it answers with no file.
		if (requestCode == ACTION_PICK_UP5 && resultCode == RESULT_OK) 
		{
			FilePathCallback5.onReceiveValue(new Uri[] { data.getData() });
		}
		else if (requestCode == ACTION_PICK_UP5)
		{
			FilePathCallback5.onReceiveValue(null);
		}
	}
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
		String url = G.UrlOpinion;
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
				return ActivityAdapter.open(url, ActivityOpinion.this);
			}
		});
		webview.setWebChromeClient(new WebChromeClient()
		{
			@SuppressLint("NewApi")
			@Override
			public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> filePathCallback,FileChooserParams fileChooserParams) 
			{
	            // The callback is saved first so that onActivityResult has something to answer.
	            // Returning true tells the WebView that this activity owns the callback.
	            FilePathCallback5 = filePathCallback;
	            startActivityForResult(fileChooserParams.createIntent(), ACTION_PICK_UP5);
	            return true;
	        }
			@Override
			public boolean onJsAlert(WebView view, String url, String message,final JsResult result) 
			{
				// The dialog is not cancellable, so result.confirm() comes only from OK, and the
				// page's alert() stays blocked until it is pressed. Returning true stops the
				// default WebView alert.
				new AlertDialog.Builder(ActivityOpinion.this)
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
