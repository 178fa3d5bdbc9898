/*
 * Inflates the privacy layout and registers itself as the agree button's listener. onClick checks
 * the view id, so only that button saves the flag and closes the screen.
 */
package com.melrerel.star;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Privacy notice shown on top of MainActivity until it is agreed to. Agreeing stores "true" under
 * "privacy" in the "setting" preferences that MainActivity reads.
 */
public class privacy extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.privacy);

		Button btnAgree = (Button) findViewById(R.id.buttonAgree);

		btnAgree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.buttonAgree)
		{
			// commit writes synchronously, so the flag is stored before finish hands control back
			// to MainActivity.
			getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("privacy", "true").commit();

			finish();
		}
	}
}
