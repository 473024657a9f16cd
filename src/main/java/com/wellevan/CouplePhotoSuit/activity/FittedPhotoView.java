package com.wellevan.CouplePhotoSuit.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Shows a photo fitted into the view and maps touches into the photo's own pixels, for the crop
 * and eraser screens.
 */
abstract class FittedPhotoView extends View {
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();
    protected Bitmap bitmap;

    FittedPhotoView(Context context) {
        super(context);
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit();
        invalidate();
    }

    private void fit() {
        // Before the first layout the width is 0; onSizeChanged calls fit again once the size is
        // known.
        if (bitmap == null || getWidth() == 0) return;
        // CENTER keeps the aspect ratio: a 2000×1000 photo in a 1000×1000 view scales by 0.5 and
        // is moved down 250 px.
        toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // The inverse maps touches back into photo pixels.
        toView.invert(toBitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit();
    }

    /**
     * A point of the view in the photo's pixels.
     */
    float[] toBitmap(float x, float y) {
        float[] point = {x, y};
        toBitmap.mapPoints(point);
        return point;
    }

    /**
     * The photo's pixels per pixel of the view.
     */
    float bitmapScale() {
        // The length of one view pixel in photo pixels, 2 in the example above.
        return toBitmap.mapRadius(1);
    }

    /**
     * Draws over the photo, in the photo's pixels.
     */
    protected void drawOver(Canvas canvas) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.save();
        // Drawing in photo pixels makes drawOver use the same coordinates that toBitmap gives
        // touches.
        canvas.concat(toView);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawOver(canvas);
        canvas.restore();
    }
}
