/*
 * Subclasses supply the bit that identifies their attribute, the fallback axis and how to set the
 * scaled value on a view; apply does the common choosing and scaling between them.
 */
package com.zl.autolayout.attr;

import android.view.View;

import com.zl.autolayout.utils.AutoUtils;

/**
 * An attribute given in px of the design screen. apply scales it to this screen by width when
 * baseWidth holds attrVal(), by height when baseHeight does, and by defaultBaseWidth() when neither
 * does, then hands the value to execute.
 */
public abstract class AutoAttr
{
	protected int pxVal;
	protected int baseWidth;
	protected int baseHeight;

	public AutoAttr(int pxVal, int baseWidth, int baseHeight)
	{
		this.pxVal = pxVal;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
	}

	public void apply(View view)
	{
		boolean byWidth;
		// The width mask is tested first, so an attribute whose bit is set in both masks scales by
		// width.
		if ((baseWidth & attrVal()) != 0)
		{
			byWidth = true;
		}
		else if ((baseHeight & attrVal()) != 0)
		{
			byWidth = false;
		}
		else
		{
			byWidth = defaultBaseWidth();
		}
		execute(view, byWidth ? AutoUtils.getPercentWidthSize(pxVal) : AutoUtils.getPercentHeightSize(pxVal));
	}

	protected abstract int attrVal();

	protected abstract boolean defaultBaseWidth();

	protected abstract void execute(View view, int val);
}
