package com.melrerel.star;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActivityAdapter
{
	/**
	 * Routes in-app links by URL fragment. For example "#/open/view/12" splits into "", "open",
	 * "view", "12", which opens ActivityView with pidx "12". Any exception, such as no fragment or
	 * too few segments, is swallowed.
	 */
	public static Boolean open(String url, Activity activity)
	{
		try
		{
			Uri uri = Uri.parse(url);
			// The fragment starts with "/", so hash[0] is empty and the segments start at index 1.
			String[] hash = uri.getFragment().split("/");
			String index1 = null;
			String index2 = null;
			String index3 = null;
			if ((hash.length > 1) && (hash[1] != null))
			{
				index1 = hash[1];
			}
			if ((hash.length > 2) && (hash[2] != null))
			{
				index2 = hash[2];
			}
			if ((hash.length > 3) && (hash[3] != null))
			{
				index3 = hash[3];
			}

			if (index1.trim().equals("open"))
			{
				if (index2.equals("view"))
				{
					Intent intent = new Intent(activity, ActivityView.class);
					intent.putExtra("pidx", index3);
					activity.startActivity(intent);
					return true;
				}
				else if (index2.equals("list"))
				{
					Intent intent = new Intent(activity, ActivityList.class);
					intent.putExtra("cidx", index3);
					activity.startActivity(intent);
					return true;
				}
				else if (index2.equals("livecast"))
				{
					Intent intent = new Intent(activity, ActivityLiveCast.class);
					intent.putExtra("tag", index3);
					activity.startActivity(intent);
					return true;
				}
				else if (index2.equals("opinion"))
				{
					Intent intent = new Intent(activity, ActivityOpinion.class);
					activity.startActivity(intent);
					return true;
				}
				else if (index2.equals("nickname"))
				{
					Intent intent = new Intent(activity, ActivityNick.class);
					activity.startActivity(intent);
					return true;
				}
				else if (index2.equals("image"))
				{
					Intent intent = new Intent(activity, ActivityOpinionImage.class);
					activity.startActivity(intent);
					return true;
				}
			}
		}
		catch (Exception e)
		{
		}
		// Every path returns true, so the WebView never loads a clicked link itself.
		return true;
	}
}
