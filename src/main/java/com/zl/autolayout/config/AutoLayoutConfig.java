/*
 * Values are loaded into static fields once by init and only read afterwards, so every scaling
 * call sees the sizes captured then.
 */
package com.zl.autolayout.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * The design screen size, from the manifest meta-data design_width and design_height, and this
 * screen's size in px. The app calls init once before anything is scaled.
 */
public class AutoLayoutConfig
{
	private static final String KEY_DESIGN_WIDTH = "design_width";
	private static final String KEY_DESIGN_HEIGHT = "design_height";

	private static int sScreenWidth;
	private static int sScreenHeight;
	private static int sDesignWidth;
	private static int sDesignHeight;

	public static void init(Context context)
	{
		try
		{
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Bundle.getInt yields 0 for a missing key, and AutoUtils would then divide by that 0.
			sDesignWidth = metaData.getInt(KEY_DESIGN_WIDTH);
			sDesignHeight = metaData.getInt(KEY_DESIGN_HEIGHT);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// The package looked up is the app's own, so the checked exception is rethrown
			// unchecked rather than declared.
			throw new IllegalStateException(e);
		}
		// Screen size is read from the resources at init time and not refreshed later.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		sScreenWidth = metrics.widthPixels;
		sScreenHeight = metrics.heightPixels;
	}

	public static int getScreenWidth()
	{
		return sScreenWidth;
	}

	public static int getScreenHeight()
	{
		return sScreenHeight;
	}

	public static int getDesignWidth()
	{
		return sDesignWidth;
	}

	public static int getDesignHeight()
	{
		return sDesignHeight;
	}
}
