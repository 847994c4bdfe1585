/*
 * Checks whether a resolved TypedValue is a dimension given in raw pixels.
 */
package com.zl.autolayout.utils;

import android.util.TypedValue;

public class DimenUtils
{
	private static int getComplexUnit(int data)
	{
		// Shifts the packed complex data right and masks off the unit bits.
		return data >> TypedValue.COMPLEX_UNIT_SHIFT
				& TypedValue.COMPLEX_UNIT_MASK;
	}

	public static boolean isPxVal(TypedValue val)
	{
		if (val == null || val.type != TypedValue.TYPE_DIMENSION)
		{
			return false;
		}

		if (getComplexUnit(val.data) != TypedValue.COMPLEX_UNIT_PX)
		{
			return false;
		}
		return true;
	}

}
