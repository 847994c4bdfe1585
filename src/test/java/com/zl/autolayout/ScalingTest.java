/*
 * Robolectric tests for the autolayout scaling under a fixed screen qualifier, with
 * AutoLayoutConfig initialised from the test application before each test.
 */
package com.zl.autolayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;

import com.zl.autolayout.attr.MinHeightAttr;
import com.zl.autolayout.attr.MinWidthAttr;
import com.zl.autolayout.config.AutoLayoutConfig;
import com.zl.autolayout.utils.AutoUtils;
import com.zl.autolayout.utils.DimenUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A 720 x 1280 px screen against the manifest's 1440 x 1920 design: width halves, height takes 2/3. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScalingTest {
    private View view;

    @Before
    public void setUp() {
        AutoLayoutConfig.init(RuntimeEnvironment.getApplication());
        view = new View(RuntimeEnvironment.getApplication());
    }

    @Test
    public void minSizeIsScaledByWidthByHeightOrByItsDefault() {
        int[] widths = new int[3];
        int[] heights = new int[3];
        for (int flag = 1; flag <= 3; flag++) {
            // Flag 1 scales by width, 300 * 720 / 1440 = 150; flag 2 by height, 300 * 1280 / 1920
            // = 200; flag 3 falls back to each attribute's default, width for min width and height
            // for min height.
            MinWidthAttr.generate(300, flag).apply(view);
            widths[flag - 1] = MinWidthAttr.getMinWidth(view);
            MinHeightAttr.generate(300, flag).apply(view);
            heights[flag - 1] = MinHeightAttr.getMinHeight(view);
        }
        assertEquals("[150, 200, 150]", Arrays.toString(widths));
        assertEquals("[150, 200, 200]", Arrays.toString(heights));
        // Flags outside 1 to 3 produce no attribute at all.
        assertNull(MinWidthAttr.generate(300, 4));
        assertNull(MinHeightAttr.generate(300, 0));
    }

    @Test
    public void onlyTheBiggerHeightRoundsUp() {
        // 301 * 1280 / 1920 = 200.67 truncates to 200, and the rounding-up variant gives 201.
        assertEquals(200, AutoUtils.getPercentHeightSize(301));
        assertEquals(201, AutoUtils.getPercentHeightSizeBigger(301));
        assertEquals(200, AutoUtils.getPercentHeightSizeBigger(300));
        // 301 * 720 / 1440 = 150.5 also truncates, to 150.
        assertEquals(150, AutoUtils.getPercentWidthSize(301));
    }

    @Test
    public void isPxValTellsPxDimensionsApart() {
        TypedValue value = new TypedValue();
        value.type = TypedValue.TYPE_DIMENSION;
        // A dimension in px units is recognised as a px value; the same 12 in dip is not, and null
        // is rejected without throwing.
        value.data = TypedValue.createComplexDimension(12, TypedValue.COMPLEX_UNIT_PX);
        assertTrue(DimenUtils.isPxVal(value));
        value.data = TypedValue.createComplexDimension(12, TypedValue.COMPLEX_UNIT_DIP);
        assertFalse(DimenUtils.isPxVal(value));
        assertFalse(DimenUtils.isPxVal(null));
    }
}
