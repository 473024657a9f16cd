package com.wellevan.CouplePhotoSuit.adsplashexit.views.animatedgradienttextview;

import android.graphics.Point;
import android.graphics.Typeface;
import android.widget.TextView;

import com.wellevan.CouplePhotoSuit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void linesIntersectAtTheirCommonPointAndParallelLinesNowhere() {
        Point crossing = MathsUtils.intersectLines(new Point(0, 0), new Point(10, 10), new Point(0, 10), new Point(10, 0));
        assertEquals(new Point(5, 5), crossing);
        assertNull(MathsUtils.intersectLines(new Point(0, 0), new Point(10, 0), new Point(0, 5), new Point(10, 5)));
    }

    @Test
    public void theFontNamedByTheAttributeIsApplied() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        Typeface before = text.getTypeface();
        CustomFontManager.applyFontFromAttrs(text, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customFont, "DejaVuSerif.ttf").build());
        assertNotEquals(before, text.getTypeface());
        Typeface serif = text.getTypeface();
        CustomFontManager.applyFontFromAttrs(text, Robolectric.buildAttributeSet().build());
        assertEquals(serif, text.getTypeface());
    }
}
