/*
 * Reads the customFont attribute from a TextView's XML attributes and, when it is set, loads the
 * named file from the assets "fonts/" folder as the view's typeface.
 */
package com.wellevan.CouplePhotoSuit.adsplashexit.views.animatedgradienttextview;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellevan.CouplePhotoSuit.R;

public final class CustomFontManager {
    private static final String FONT_FOLDER = "fonts/";

    private CustomFontManager() {
    }

    public static void applyFontFromAttrs(TextView textView, AttributeSet attributeSet) {
        TypedArray attributes = textView.getContext().obtainStyledAttributes(attributeSet, new int[]{R.attr.customFont});
        String fontName = attributes.getString(0);
        // The TypedArray is recycled as soon as the string is read and is not touched afterwards.
        attributes.recycle();
        // With no customFont attribute, the view keeps its existing typeface.
        if (fontName != null) {
            textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_FOLDER + fontName));
        }
    }
}
