// Replacement for the colour picker com.flask.colorpicker (not served here): rings of colour dots
// across the hue circle, more saturated towards the rim; a tap selects the nearest dot.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final int density;
    private final List<float[]> dots = new ArrayList<>();
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        this.density = Math.max(2, density);
        this.selectedColor = initialColor;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (size == 0) size = 600;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        dots.clear();
        float cx = w / 2f, cy = h / 2f;
        float step = Math.min(w, h) / 2f / density;
        for (int ring = 0; ring < density; ring++) {
            int count = ring == 0 ? 1 : 6 * ring;
            for (int k = 0; k < count; k++) {
                double angle = 2 * Math.PI * k / count;
                float hue = (float) Math.toDegrees(angle);
                int color = Color.HSVToColor(new float[]{hue, ring / (float) (density - 1), 1f});
                dots.add(new float[]{cx + (float) (Math.cos(angle) * ring * step),
                        cy + (float) (Math.sin(angle) * ring * step), step * 0.45f, color});
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] dot : dots) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor((int) dot[3]);
            canvas.drawCircle(dot[0], dot[1], dot[2], paint);
            if ((int) dot[3] == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(dot[0], dot[1], dot[2], paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !dots.isEmpty()) {
            float[] nearest = dots.get(0);
            for (float[] dot : dots) {
                if (Math.hypot(dot[0] - event.getX(), dot[1] - event.getY())
                        < Math.hypot(nearest[0] - event.getX(), nearest[1] - event.getY())) {
                    nearest = dot;
                }
            }
            selectedColor = (int) nearest[3];
            for (OnColorSelectedListener listener : listeners) {
                listener.onColorSelected(selectedColor);
            }
            invalidate();
        }
        return true;
    }
}
