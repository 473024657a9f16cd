package com.wellevan.CouplePhotoSuit.SubFile;

/**
 * A list entry: the thumbnail drawable shown in the list and the full drawable it applies.
 */
public class BackgroundModel {
    private final int thum;
    private final int frame;

    /**
     * Drawable resource ids, fixed once the entry is built.
     */
    public BackgroundModel(int thum, int frame) {
        this.thum = thum;
        this.frame = frame;
    }

    public int getThum() {
        return thum;
    }

    public int getFrame() {
        return frame;
    }
}
