/*
 * Mirrors MinHeightAttr for the minimum width. execute applies the value directly, without
 * catching exceptions. getMinWidth uses the public getter from API 16 and reads the private
 * mMinWidth field by reflection below that.
 */
package com.zl.autolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class MinWidthAttr extends AutoAttr
{

	public MinWidthAttr(int pxVal, int baseWidth, int baseHeight)
	{
		super(pxVal, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 8192;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return true;
	}

	@Override
	protected void execute(View view, int val)
	{
		view.setMinimumWidth(val);
	}

	public static int getMinWidth(View view)
	{
		int minWidth = 0;
		if (Build.VERSION.SDK_INT >= 16)
		{
			minWidth = view.getMinimumWidth();
		}
		else
		{
			// Any reflection failure is swallowed and leaves the result at 0.
			try
			{
				Field mMinWidthField = View.class.getDeclaredField("mMinWidth");
				mMinWidthField.setAccessible(true);
				minWidth = (Integer) mMinWidthField.get(view);
			}
			catch (Exception e)
			{

			}

		}

		return minWidth;
	}

	public static MinWidthAttr generate(int val, int baseFlag)
	{
		MinWidthAttr attr = null;
		// Flag 1 puts the constant in baseWidth, 2 in baseHeight and 3 in neither; any other flag
		// returns null.
		switch (baseFlag)
		{
		case 1:
			attr = new MinWidthAttr(val, 8192, 0);
			break;
		case 2:
			attr = new MinWidthAttr(val, 0, 8192);
			break;
		case 3:
			attr = new MinWidthAttr(val, 0, 0);
		}
		return attr;
	}

}
