/*
 * Shows the splash layout and posts a delayed finish, so the screen closes itself with no input.
 */
package com.melrerel.star;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Splash screen shown on top of MainActivity; it closes by itself after a short delay.
 */
public class splash extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		// The no-argument Handler binds to the calling thread's looper, here the main one. It runs
		// finish after 2000 ms.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				finish();
			}
		}, 2000);
	}
}
