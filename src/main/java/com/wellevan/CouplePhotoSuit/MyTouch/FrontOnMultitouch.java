package com.wellevan.CouplePhotoSuit.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch gestures for a view over its parent: one finger moves it, two fingers move, scale and
 * rotate it. Points are taken in the parent's coordinates, so the view's own
 * transform does not disturb the gesture.
 */
public class FrontOnMultitouch implements View.OnTouchListener {
    private float lastX, lastY, lastSpan, lastAngle;
    private int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the first two fingers count; a third is ignored.
        int count = Math.min(event.getPointerCount(), 2);
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            points[i * 2] = event.getX(i);
            points[i * 2 + 1] = event.getY(i);
        }
        // Maps into the parent's coordinates, so moving or turning the view does not shift the
        // points it is tracked by.
        view.getMatrix().mapPoints(points);
        float x = points[0], y = points[1], span = 0, angle = 0;
        if (count == 2) {
            x = (points[0] + points[2]) / 2;
            y = (points[1] + points[3]) / 2;
            // The scale follows this distance: fingers going from 100 to 150 px apart scale the
            // view by 1.5.
            span = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
            angle = (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
        }
        int action = event.getActionMasked();
        // A move with a different finger count from the last event only resets the tracking, so
        // adding or lifting a finger causes no jump.
        boolean moving = action == MotionEvent.ACTION_MOVE && count == lastCount;
        if (moving) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            // A span of 0, after a one-finger event or with both fingers on one point, would
            // divide by zero.
            if (count == 2 && lastSpan > 0) {
                float scale = view.getScaleX() * span / lastSpan;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        // After a pointer goes up, the next move starts a new gesture with the fingers left.
        lastCount = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP ? 0 : count;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        // Taking every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
