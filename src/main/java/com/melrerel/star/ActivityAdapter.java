/*
 * Turns a link's URL fragment into a screen launch. The part after '#' is split on '/', and its
 * second, third and fourth pieces are read as action, target and key. Only the action "open" with
 * a known target starts an activity. The key goes along as an extra only for the view, list and
 * livecast targets. Every path returns true, including a missing fragment or any thrown exception.
 */
package com.melrerel.star;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActivityAdapter
{
	public static Boolean open(String url, Activity activity)
	{
		try
		{
			Uri uri = Uri.parse(url);
			// For "x#/open/view/12" the split gives ["", "open", "view", "12"], so index 0 is
			// skipped and action, target and key become "open", "view" and "12".
			String[] hash = uri.getFragment().split("/");
			String action = null;
			String target = null;
			String key = null;
			if ((hash.length > 1) && (hash[1] != null))
			{
				action = hash[1];
			}
			if ((hash.length > 2) && (hash[2] != null))
			{
				target = hash[2];
			}
			if ((hash.length > 3) && (hash[3] != null))
			{
				key = hash[3];
			}

			if (action.trim().equals("open"))
			{
				if (target.equals("view"))
				{
					Intent intent = new Intent(activity, ActivityView.class);
					// Each target uses its own extra name for the key: view gets pidx, list gets
					// cidx and livecast gets tag.
					intent.putExtra("pidx", key);
					activity.startActivity(intent);
					return true;
				}
				else if (target.equals("list"))
				{
					Intent intent = new Intent(activity, ActivityList.class);
					intent.putExtra("cidx", key);
					activity.startActivity(intent);
					return true;
				}
				else if (target.equals("livecast"))
				{
					Intent intent = new Intent(activity, ActivityLiveCast.class);
					intent.putExtra("tag", key);
					activity.startActivity(intent);
					return true;
				}
				else if (target.equals("opinion"))
				{
					Intent intent = new Intent(activity, ActivityOpinion.class);
					activity.startActivity(intent);
					return true;
				}
				else if (target.equals("nickname"))
				{
					Intent intent = new Intent(activity, ActivityNick.class);
					activity.startActivity(intent);
					return true;
				}
				else if (target.equals("image"))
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
		return true;
	}
}
