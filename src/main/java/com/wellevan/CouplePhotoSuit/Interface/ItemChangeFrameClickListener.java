/*
 * Callback through which a frame list reports the frame tapped.
 */
package com.wellevan.CouplePhotoSuit.Interface;

import android.view.View;

public interface ItemChangeFrameClickListener {
    void changeFrame(View view, int position, boolean z);
}
