/*
 * Abstract base for particle views that only requires a way to set their paint colour; Triangle
 * implements it.
 */
package com.wellevan.CouplePhotoSuit.adsplashexit.views.theglowingloader.particles;

import android.content.Context;
import android.view.View;

public abstract class ParticleView extends View {

    public ParticleView(Context context) {
        super(context);
    }

    public abstract void setPaintColor(int color);

}
