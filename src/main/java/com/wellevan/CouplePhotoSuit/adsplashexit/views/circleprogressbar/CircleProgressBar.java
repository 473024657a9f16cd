/*
 * Draws a progress ring. setProgress stores the value and invalidates the view. onDraw then sizes
 * the stroke from the view and draws an arc starting at 12 o'clock. The nested ProgressFormatter
 * interface is declared here, but this view never calls it.
 */
package com.wellevan.CouplePhotoSuit.adsplashexit.views.circleprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100.
 */
public class CircleProgressBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, so a 200x150 view gets a 15 px stroke.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by the stroke width so the stroke, which is centred on the oval's
        // edge, stays inside the view.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // -90 degrees is the top. Progress 25 sweeps 360*25/100 = 90 degrees, a quarter ring.
        // Progress is not clamped here.
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, paint);
    }

    /**
     * Gives the text shown for a progress value.
     */
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }
}
