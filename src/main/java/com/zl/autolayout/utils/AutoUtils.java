/*
 * Every method reads AutoLayoutConfig, so init must run first; results are truncated integers of
 * val times screen size over design size.
 */
package com.zl.autolayout.utils;

import com.zl.autolayout.config.AutoLayoutConfig;

/**
 * Scales a px value of the design screen to this screen, by width or by height.
 */
public class AutoUtils
{
	public static int getPercentWidthSize(int val)
	{
		return val * AutoLayoutConfig.getScreenWidth() / AutoLayoutConfig.getDesignWidth();
	}

	public static int getPercentHeightSize(int val)
	{
		return val * AutoLayoutConfig.getScreenHeight() / AutoLayoutConfig.getDesignHeight();
	}

	/**
	 * As getPercentHeightSize, rounded up.
	 */
	public static int getPercentHeightSizeBigger(int val)
	{
		int designHeight = AutoLayoutConfig.getDesignHeight();
		// Adding designHeight - 1 rounds up: with 1280 over 1920, 301 gives (385280 + 1919) / 1920
		// = 201, while 300 stays 200.
		return (val * AutoLayoutConfig.getScreenHeight() + designHeight - 1) / designHeight;
	}
}
