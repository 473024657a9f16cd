package com.wellevan.CouplePhotoSuit.MyTouch;

/**
 * The gestures of FrontOnMultitouch for photo 2 of the suit editor, recorded as photo "2".
 */
public class MultiTouchListener2 extends MultiTouchListener1 {

    /**
     * Same gestures; a touch stores "2", which the eraser reads to choose Edit_bit2.
     */
    public MultiTouchListener2() {
        super("2");
    }
}
