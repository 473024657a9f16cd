/*
 * Runs a two-step crop with one CropView. The first Done cuts photo 1 and swaps in photo 2; the
 * second cuts photo 2 and hands over to EditActivity. Both results go back into
 * Globals.selectedBitmap1 and selectedBitmap2. The outline is kept in the photo's pixels, so the
 * cut-out is made at full resolution whatever the view's size.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.SubFile.Globals;

/**
 * Crops photo 1 and then photo 2 to an outline drawn with the finger, and opens the suit editor
 * with the two cut-outs.
 */
public class FreeCropActivity extends AppCompatActivity {
    private CropView cropView;
    /**
     * False until the first Done; it then stays true for this activity.
     */
    private boolean secondPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        cropView = new CropView(this);
        ((FrameLayout) findViewById(R.id.fl_crop)).addView(cropView);
        cropView.setBitmap(Globals.selectedBitmap1);
        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.ivDone).setOnClickListener(view -> {
            if (!secondPhoto) {
                Globals.selectedBitmap1 = cropView.crop();
                secondPhoto = true;
                // setBitmap also clears the outline, so photo 1's track is not reused on photo 2.
                cropView.setBitmap(Globals.selectedBitmap2);
            } else {
                Globals.selectedBitmap2 = cropView.crop();
                startActivity(new Intent(this, EditActivity.class));
                // Finished so that Back from the editor does not return to the crop.
                finish();
            }
        });
    }

    /**
     * Records the finger's outline over the photo, in the photo's own pixels.
     */
    static class CropView extends FittedPhotoView {
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path outline = new Path();
        /**
         * Points in the outline: 1 after ACTION_DOWN, one more per ACTION_MOVE.
         */
        private int points;

        CropView(Context context) {
            super(context);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(4);
            linePaint.setColor(Color.RED);
        }

        @Override
        void setBitmap(Bitmap bitmap) {
            outline.reset();
            points = 0;
            super.setBitmap(bitmap);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = toBitmap(event.getX(), event.getY());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A new touch starts over, so only the last stroke is cut.
                outline.reset();
                outline.moveTo(point[0], point[1]);
                points = 1;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                outline.lineTo(point[0], point[1]);
                points++;
            }
            invalidate();
            return true;
        }

        @Override
        protected void drawOver(Canvas canvas) {
            canvas.drawPath(outline, linePaint);
        }

        /**
         * The photo cut to the outline: outside it transparent, trimmed to its bounds. With no
         * outline the photo is kept whole.
         */
        Bitmap crop() {
            // Fewer than 3 points cannot enclose an area, so a tap or a single move keeps the
            // whole photo.
            if (points < 3) return bitmap;
            outline.close();
            RectF area = new RectF();
            outline.computeBounds(area, true);
            Rect bounds = new Rect();
            // Grows the bounds to whole pixels, e.g. 10.4 to 99.6 becomes 10 to 100. intersect
            // then clips them to the photo, so -20 to 50 on a 100-wide photo becomes 0 to 50.
            area.roundOut(bounds);
            if (!bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) return bitmap;
            Bitmap result = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.translate(-bounds.left, -bounds.top);
            Paint paint = new Paint();
            // A default Paint fills the closed outline in opaque black, the mask for the next
            // draw.
            canvas.drawPath(outline, paint);
            // SRC_IN keeps photo pixels only where the mask has alpha, leaving the rest
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return result;
        }
    }
}
