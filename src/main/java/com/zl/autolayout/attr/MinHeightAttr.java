/*
 * Sets a view's minimum height from a pixel value through the AutoAttr base class, and reads the
 * current minimum height back on any API level. generate chooses which base slot gets the attrVal
 * constant. getMinHeight uses the public getter from API 16 and reflection below that.
 */
package com.zl.autolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class MinHeightAttr extends AutoAttr
{

	public MinHeightAttr(int pxVal, int baseWidth, int baseHeight)
	{
		super(pxVal, baseWidth, baseHeight);
	}

	@Override
	protected int attrVal()
	{
		return 32768;
	}

	@Override
	protected boolean defaultBaseWidth()
	{
		return false;
	}

	@Override
	protected void execute(View view, int val)
	{
		try
		{
			// Any exception from the setter is swallowed, so a failed call leaves the old minimum
			// in place.
			view.setMinimumHeight(val);
		}
		catch (Exception e)
		{

		}
	}

	public static MinHeightAttr generate(int val, int baseFlag)
	{
		MinHeightAttr attr = null;
		// Flag 1 puts the constant in baseWidth, 2 in baseHeight and 3 in neither; any other flag
		// returns null.
		switch (baseFlag)
		{
		case 1:
			attr = new MinHeightAttr(val, 32768, 0);
			break;
		case 2:
			attr = new MinHeightAttr(val, 0, 32768);
			break;
		case 3:
			attr = new MinHeightAttr(val, 0, 0);
		}
		return attr;
	}

	public static int getMinHeight(View view)
	{
		int minHeight = 0;
		if (Build.VERSION.SDK_INT >= 16)
		{
			minHeight = view.getMinimumHeight();
		}
		else
		{
			// If the private field lookup or read fails, the exception is swallowed and 0 is
			// returned.
			try
			{
				Field mMinHeightField = View.class.getDeclaredField("mMinHeight");
				mMinHeightField.setAccessible(true);
				minHeight = (Integer) mMinHeightField.get(view);
			}
			catch (Exception e)
			{

			}
		}

		return minHeight;
	}

}
