package com.wellevan.CouplePhotoSuit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.SubFile.Globals;
import com.wellevan.CouplePhotoSuit.api.mApp;

/**
 * The eraser: the finger rubs the photo's pixels to transparent. Started for a result by the suit
 * editor it works on the selected photo there; started by the casual suit it works on the trimmed
 * frame and goes on to the photo editor. Back leaves the photo as it was.
 */
public class EraseActivity extends AppCompatActivity {
    private EraseView eraseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        Bitmap source;
        // Only a start for a result sets a calling activity; none means the casual suit path.
        if (getCallingActivity() == null) source = SelectCasualSuite.trimmedBitmap;
        else if (mApp.getIsImageSelect().equals("2")) source = EditActivity.Edit_bit2;
        else source = EditActivity.Edit_bit;
        eraseView = new EraseView(this);
        // Works on a mutable copy: a Canvas needs one, and Back then leaves the source photo
        // unchanged.
        eraseView.setBitmap(source.copy(Bitmap.Config.ARGB_8888, true));
        ((FrameLayout) findViewById(R.id.fl_erase)).addView(eraseView);
        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.ivDone).setOnClickListener(view -> done());
    }

    private void done() {
        Bitmap result = eraseView.bitmap;
        if (getCallingActivity() == null) {
            Globals.selectedBitmap1 = result;
            startActivity(new Intent(this, GirlPhotoEditorActivity.class));
        } else {
            if (mApp.getIsImageSelect().equals("2")) EditActivity.Edit_bit2 = result;
            else EditActivity.Edit_bit = result;
            // Only Done sets RESULT_OK; Back ends with the default cancelled result.
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Clears the photo's pixels along the finger's track with a round brush.
     */
    static class EraseView extends FittedPhotoView {
        private static final float BRUSH_WIDTH = 40;
        private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float[] last;

        EraseView(Context context) {
            super(context);
            // CLEAR writes transparent pixels instead of the paint's colour.
            eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            eraser.setStyle(Paint.Style.STROKE);
            // A round cap lets the zero-length line of a single down still clear a round spot.
            eraser.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = toBitmap(event.getX(), event.getY());
            // On down the segment starts and ends at the touch point. Unmasked actions mean a
            // second finger's events draw nothing.
            if (event.getAction() == MotionEvent.ACTION_DOWN) last = point;
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                // The brush is 40 view pixels wide. A 2000 px photo shown 1000 px wide gives scale
                // 2, so the stroke is 80 photo pixels.
                eraser.setStrokeWidth(BRUSH_WIDTH * bitmapScale());
                new Canvas(bitmap).drawLine(last[0], last[1], point[0], point[1], eraser);
                last = point;
                invalidate();
            }
            return true;
        }
    }
}
