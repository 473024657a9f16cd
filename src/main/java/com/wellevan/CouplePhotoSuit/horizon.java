package com.wellevan.CouplePhotoSuit;

/**
 * A casual-suit background: one drawable, shown in the list and applied when tapped.
 */
public class horizon {
    /**
     * The drawable resource id of the background.
     */
    private final int drawableId;

    public horizon(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
