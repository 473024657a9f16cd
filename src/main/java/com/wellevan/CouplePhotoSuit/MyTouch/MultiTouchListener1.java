package com.wellevan.CouplePhotoSuit.MyTouch;

import android.view.MotionEvent;
import android.view.View;

import com.wellevan.CouplePhotoSuit.api.mApp;

/**
 * The gestures of FrontOnMultitouch for photo 1 of the suit editor; touching it records it as the
 * selected photo, which the eraser works on.
 */
public class MultiTouchListener1 extends FrontOnMultitouch {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mApp.setIsImageSelect("1");
        }
        return super.onTouch(view, event);
    }
}
