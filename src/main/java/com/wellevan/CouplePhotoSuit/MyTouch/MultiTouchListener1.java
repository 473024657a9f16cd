package com.wellevan.CouplePhotoSuit.MyTouch;

import android.view.MotionEvent;
import android.view.View;

import com.wellevan.CouplePhotoSuit.api.mApp;

/**
 * The gestures of FrontOnMultitouch for photo 1 of the suit editor; touching it records it as the
 * selected photo, which the eraser works on.
 */
public class MultiTouchListener1 extends FrontOnMultitouch {
    private final String photo;

    public MultiTouchListener1() {
        this("1");
    }

    /**
     * The value stored as the selected photo; only classes in this package can pick one other than
     * "1".
     */
    MultiTouchListener1(String photo) {
        this.photo = photo;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Recorded on the first finger only, before the gesture moves the photo.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mApp.setIsImageSelect(photo);
        }
        return super.onTouch(view, event);
    }
}
