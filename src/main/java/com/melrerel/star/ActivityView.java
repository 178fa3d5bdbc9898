/*
 * Shows one item page in a WebView and turns specially formed links in it into downloads that end
 * as a wallpaper, a share to another app or a plain saved file. onCreate builds the page URL from
 * the "pidx" extra and the shared values in G. Link clicks go through shouldOverrideUrlLoading,
 * which reads an action from the URL fragment and calls DownloadImage with a flag. DownloadImage
 * stores that flag as the download's title, and when the system reports the download complete,
 * completeReceiver reads the title back and calls setWallpaper or shareSns.
 */
package com.melrerel.star;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ActivityView extends Activity implements View.OnClickListener
{
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_default);

		Log.e("url", "url start");

		Button btnClose1 = (Button) findViewById(R.id.buttonClose1);
		Button btnClose2 = (Button) findViewById(R.id.buttonClose2);

		btnClose1.setOnClickListener(this);
		btnClose2.setOnClickListener(this);

		Intent intent = getIntent();

		// Stays null when the intent has no "pidx" extra.
		String pidx = null;

		if (intent.hasExtra("pidx"))
		{
			pidx = (String) intent.getExtras().get("pidx");
		}

		// The page URL is UrlView plus pidx, lang and DEVICEID query parameters. For pidx "12"
		// with the default language it ends in view.php?pidx=12&lang=en followed by the encoded
		// device name.
		Uri uri = Uri.parse(G.UrlView);
		Uri.Builder builder = uri.buildUpon();
		builder.appendQueryParameter("pidx", pidx);

		builder.appendQueryParameter("lang", G.FLAG_LOCALE);

		builder.appendQueryParameter("DEVICEID", G.DEVICE_ID);

		uri = builder.build();

		webview = (WebView) findViewById(R.id.webView1);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webview.getSettings().setJavaScriptEnabled(true);
		
		webview.loadUrl(uri.toString());
		
		webview.getSettings().setSupportMultipleWindows(true);

		webview.setWebViewClient(new WebViewClient()
		{
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
			{
				Log.e("Inter", "request");

				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public void onLoadResource(WebView view, String url)
			{
				Log.e("onload", "load");

				super.onLoadResource(view, url);
			}

			@Override
			@Deprecated
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Every handled action returns true, which tells the WebView not to load the URL
				// itself.

				Log.e("url", url);

				G.showToast(ActivityView.this, url);

				try
				{
					Uri uri = Uri.parse(url);

					// The fragment has the form "/action/target/key"
					String fragment = uri.getFragment();

					// A fragment that starts with "/" splits with an empty first element, so the
					// parts sit at 1 to 3. For example, "/share/twitter/abc" gives action "share",
					// target "twitter" and key "abc". A URL with no fragment makes getFragment
					// return null, so split throws and control lands in the catch below.
					String[] hash = fragment.split("/");

					String action = null;
					String target = null;
					String key = null;

					if (hash.length > 1 && hash[1] != null)
					{
						action = hash[1];
					}
					if (hash.length > 2 && hash[2] != null)
					{
						target = hash[2];
					}
					if (hash.length > 3 && hash[3] != null)
					{
						key = hash[3];
					}
					// A part missing from the fragment leaves its variable null, so trim or equals
					// on it throws and the URL falls through to ActivityAdapter.open.
					if (action.trim().equals("open") && target.equals("wallpaper"))
					{
						// Key "abc" gives the photos URL ending in "abc.jpg", which is downloaded
						// and set as the wallpaper only once completeReceiver sees it finish.
						String download_url = photoUrl(key);

						Log.e("download_url", download_url);

						DownloadImage(download_url, "wallpaper");

						return true;
					} else if (action.trim().equals("share"))
					{
						// Each share target maps to an app package name passed as the download
						// flag, and completeReceiver later hands the file to that package. A
						// target not listed here leaves the chain and reaches
						// ActivityAdapter.open.
						if (target.equals("facebook"))
						{
							DownloadImage(photoUrl(key), "com.facebook.katana");

							return true;
						} else if (target.equals("instagram"))
						{
							DownloadImage(photoUrl(key), "com.instagram.android");

							return true;
						} else if (target.equals("twitter"))
						{
							DownloadImage(photoUrl(key), "com.twitter.android");

							return true;
						} else if (target.equals("kakaotalk"))
						{
							DownloadImage(photoUrl(key), "com.kakao.talk");

							return true;
						} else if (target.equals("kakaostory"))
						{
							DownloadImage(photoUrl(key), "com.kakao.story");

							return true;
						}
					}
				} catch (Exception e)
				{}

				// Reached for any URL without a recognised action, or when parsing throws. Its
				// return value decides whether the WebView loads the URL itself.
				return ActivityAdapter.open(url, ActivityView.this);
			}
		});
		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg){
				
				// A page's request for a new window is answered with a fresh WebView passed back
				// through the transport in resultMsg. sendToTarget delivers it, and returning true
				// reports the window as created.
				WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
				
				transport.setWebView(new WebView(ActivityView.this));
		        resultMsg.sendToTarget();
		        
				return true;
			}
			
		});
		webview.setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength){
                // Any file the page starts downloading gets the "download" flag, so on completion
                // it only shows a toast.
                DownloadImage(url, "download");
            }
        });
		super.onCreate(savedInstanceState);
	}

	/**
	 * appendPath encodes key plus ".jpg" as a single path segment, so a "/" inside the key is
	 * escaped rather than adding a directory.
	 */
	private static String photoUrl(String key)
	{
		return Uri.parse("http://media.example/photos/").buildUpon().appendPath(key + ".jpg").build().toString();
	}

	@Override
	public void onClick(View v)
	{

		if (v.getId() == R.id.buttonClose1)
		{
			finish();
		}
		if (v.getId() == R.id.buttonClose2)
		{
			finish();
		}
	}
	
	/**
	 * Looks up each finished download by id and acts on the title set in DownloadImage. A missing
	 * id extra reads as 0, and an id with no row or a download that did not succeed does nothing.
	 */
	private BroadcastReceiver completeReceiver = new BroadcastReceiver()
    {
        
        @Override
        @SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent)
        {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            
            DownloadManager downManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
                            
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            
            Cursor downCursor = downManager.query(query);
            
            if (downCursor.moveToFirst() && downCursor.getInt(downCursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL)
            {
                // COLUMN_LOCAL_URI holds a URI string, not a plain path. setWallpaper and shareSns
                // each parse it.
                int columnIndex = downCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                
                String filePath = downCursor.getString(columnIndex);
                
                columnIndex = downCursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
                
                // The title carries what to do with the file: "wallpaper", "download" or a package to share with
                String flag = downCursor.getString(columnIndex);
                
                if(flag.equals("wallpaper"))
                {
                	setWallpaper(filePath);
                }
                else if(!flag.equals("download"))
                {
                	shareSns(flag, filePath);
                }
                else
                {
                	Toast.makeText(ActivityView.this, "download_complete", Toast.LENGTH_SHORT).show();
                }
            }
            // Closed whether or not a successful row matched.
            downCursor.close();
        }
    };
	
	/**
	 * Queues url with DownloadManager into the public Downloads directory, named after the URL's
	 * last path segment and titled with flag so completeReceiver can act on it later. Returns the
	 * expected file path, or null after a toast if building or queueing the request throws.
	 */
	@SuppressLint("NewApi")
	public String DownloadImage(String url, String flag)
	{
		String fileDir = null;
		
		try
	    {
	        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
	        
	        request.allowScanningByMediaScanner();
	        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
	        request.setTitle(flag);
	        
	        String[] filename = url.split("/");
	        
	        fileDir = Environment.DIRECTORY_DOWNLOADS;
	        
	        Environment.getExternalStoragePublicDirectory(fileDir).mkdirs();
	        
	        request.setDestinationInExternalPublicDir(fileDir, filename[filename.length - 1]);
	        
	        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
	        
	        dm.enqueue(request);
	        
	        // The download has only been queued at this point, so the file at this path may not
	        // exist yet.
	        fileDir = Environment.getExternalStorageDirectory()+"/"+fileDir+"/"+filename[filename.length - 1];
	    }
	    catch (Exception e)
	    {
	    	Toast.makeText(ActivityView.this, "download_failed", Toast.LENGTH_SHORT).show();
	    	
	    	fileDir = null;
	    }

		return fileDir;
	}

	/**
	 * filePath is a URI string from DownloadManager, so getPath turns it into the file system path
	 * that is streamed into WallpaperManager.setStream.
	 */
	public void setWallpaper(String filePath)
	{
		Log.e("filepath", filePath);
		
		WallpaperManager wpm = WallpaperManager.getInstance(this);

		try
		{
			InputStream is = new FileInputStream(Uri.parse(filePath).getPath());

			try
			{
				wpm.setStream(is);
			} catch (IOException e)
			{
				Toast.makeText(this, "background set failer", Toast.LENGTH_SHORT).show();
				
				e.printStackTrace();
			} finally
			{
				try
				{
					// The stream is closed whether or not setStream succeeded.
					is.close();
				} catch (IOException e)
				{}
			}
		} catch (FileNotFoundException e)
		{
			Toast.makeText(this, "fint not found", Toast.LENGTH_SHORT).show();
			
			e.printStackTrace();
		}
		Toast.makeText(this, "bacground setting complete", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends the file to one app with ACTION_SEND restricted to packageName. If G.findPackage finds
	 * no installed app of that name, it shows a toast instead.
	 */
	public void shareSns(String packageName, String filePath)
	{	
		if(G.findPackage(this, packageName))
		{
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			
			intent.setType("image/*");
			intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(filePath));
			intent.setPackage(packageName);
			
			startActivity(intent);
		}
		else
		{
			Toast.makeText(this, "app not found", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	protected void onResume()
	{
	    // Registering here and removing the receiver in onPause pairs each registration with one
	    // removal. A download that finishes while the activity is paused is not handled by it.
	    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
	    registerReceiver(completeReceiver, filter);
	    super.onResume();
	}

	@Override
	protected void onPause()
	{
	    unregisterReceiver(completeReceiver);
	    super.onPause();
	}
}
