/*
 * Draws a filled, anti-aliased triangle that spans the view's bounds, with its apex at top centre
 * and its base along the bottom edge. onSizeChanged stores the size that onDraw reads, so nothing
 * is drawn until the first layout gives a non-zero size. setPaintColor changes the shared paint
 * and invalidates, so the next draw uses the new colour.
 */
package com.wellevan.CouplePhotoSuit.adsplashexit.views.theglowingloader.particles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class Triangle extends ParticleView {


    private Paint paint;
    private int width;
    private int height;

    public Triangle(Context context) {
        super(context);
        init();
    }



    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        // Integer division: a width of 101 puts the apex at x 50.
        path.moveTo(width / 2, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.lineTo(width / 2, 0);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
