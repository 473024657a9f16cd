package com.wellevan.CouplePhotoSuit.SubFile;

import android.graphics.Bitmap;

/**
 * Pictures handed from one screen to the next, and the path of the last saved creation.
 */
public class Globals {
    /**
     * Static, so a screen sets these before starting the next, which reads them.
     */
    public static Bitmap selectedBitmap1;
    public static Bitmap selectedBitmap2;
    public static String url;
}
