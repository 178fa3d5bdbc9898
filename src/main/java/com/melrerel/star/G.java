/*
 * Holds the server page addresses and the language and device values that each page URL carries,
 * plus two small helpers. The fields are mutable statics shared by all screens, so a change to
 * FLAG_LOCALE reaches only pages built after it.
 */
package com.melrerel.star;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

public class G
{
	public static String UrlToday = "http://media.example/2.0/list-today.php";

	public static String UrlTop = "http://media.example/2.0/list-top.php";

	public static String UrlNew = "http://media.example/2.0/list-new.php";

	/**
	 * Same address as UrlNew. pager_recommend tells the two apart with a "mode=recommend"
	 * parameter.
	 */
	public static String UrlRecommend = "http://media.example/2.0/list-new.php";

	public static String UrlCategory = "http://media.example/2.0/category.php";

	public static String UrlList = "http://media.example/2.0/list-star.php";

	public static String UrlLiveCast = "http://media.example/2.0/list-livecast.php";

	public static String UrlMenu = "http://media.example/2.0/set-profile.php";

	public static String UrlNick = "http://media.example/2.0/set-nickname.php";

	public static String UrlOpinion = "http://media.example/2.0/set-send-opinion.php";

	public static String UrlOpinionImage = "http://media.example/2.0/set-image-opinion.php";

	public static String UrlSearch = "http://media.example/2.0/search.php";

	public static String UrlView = "http://media.example/2.0/view.php";
	
	/**
	 * Stays "en" until MainActivity overwrites it with the device's language.
	 */
	public static String FLAG_LOCALE = "en";
	
	/**
	 * Build.DEVICE is the device's design name, so every unit of one model sends the same value.
	 */
	public static String DEVICE_ID = Build.DEVICE;
	
	/**
	 * Scans the installed applications for an exact package name match, returning true at the
	 * first hit and false if none matches.
	 */
	public static final Boolean findPackage(Context context, String packageName)
	{	
		List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

		Iterator<ApplicationInfo> iterator = apps.iterator();

		while (iterator.hasNext())
		{
			ApplicationInfo info = iterator.next();

			if (info.packageName.equals(packageName))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Shows msg as a short toast and always returns false.
	 */
	public static boolean showToast(Context context, String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		
		return false;
		
	}
}
