/*
 * Builds a 4×5 ColorMatrix for each effect and sets it on an ImageView as a
 * ColorMatrixColorFilter, which recolours every drawn pixel. Three helpers make the basic
 * matrices: saturation, per-channel scale, and contrast with a brightness offset. A fourth helper,
 * then, chains two matrices into one. Each public method replaces the view's current filter, so
 * effects never add up across calls.
 */
package com.wellevan.CouplePhotoSuit;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo editor's effects: each one is a colour filter laid on an ImageView.
 */
public class Effects {

    /**
     * setColorFilter swaps out any earlier filter rather than combining with it.
     */
    private static void apply(ImageView imageView, ColorMatrix matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    /**
     * Multiplies red, green and blue by the given factors and keeps alpha; e.g. scale(1.2f, 0.8f,
     * 0.8f) turns grey 100,100,100 into 120,80,80.
     */
    private static ColorMatrix scale(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red, green, blue, 1);
        return matrix;
    }

    private static ColorMatrix contrast(float contrast, float offset) {
        // Stretches each channel about the mid value 128, then shifts it: out = contrast·in + (1 −
        // contrast)·128 + offset. With contrast 1.6, 200 becomes 243.2 and 128 stays 128; with
        // contrast 1 and offset 50, 200 becomes 250.
        float translate = (1 - contrast) * 128 + offset;
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, translate,
                0, contrast, 0, 0, translate,
                0, 0, contrast, 0, translate,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix then(ColorMatrix first, ColorMatrix second) {
        // postConcat applies second after first; first is changed in place and returned, so
        // callers pass freshly built matrices. Order matters: greying before the sepia scale
        // leaves a brown tint, while the other way round would grey the tint away.
        first.postConcat(second);
        return first;
    }

    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    // Greyscale
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, saturation(0));
    }

    // Sepia
    public static void applyEffect2(ImageView imageView) {
        // Grey 128 becomes about 137, 95, 55 after the scale.
        apply(imageView, then(saturation(0), scale(1.07f, 0.74f, 0.43f)));
    }

    // Inverted
    public static void applyEffect3(ImageView imageView) {
        // Each colour becomes 255 minus itself; alpha is kept.
        apply(imageView, new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    // Red tint
    public static void applyEffect4(ImageView imageView) {
        apply(imageView, scale(1.2f, 0.8f, 0.8f));
    }

    // Green tint
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, scale(0.8f, 1.2f, 0.8f));
    }

    // Blue tint
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, scale(0.8f, 0.8f, 1.2f));
    }

    // High contrast
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, contrast(1.6f, 0));
    }

    // Low contrast
    public static void applyEffect8(ImageView imageView) {
        apply(imageView, contrast(0.6f, 0));
    }

    // Brighter
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, contrast(1f, 50));
    }

    // Darker
    public static void applyEffect10(ImageView imageView) {
        apply(imageView, contrast(1f, -50));
    }

    // Vivid colours
    public static void applyEffect11(ImageView imageView) {
        apply(imageView, saturation(2f));
    }

    // Faded colours
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, saturation(0.4f));
    }

    // Warm
    public static void applyEffect13(ImageView imageView) {
        apply(imageView, scale(1.15f, 1.05f, 0.85f));
    }

    // Cool
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, scale(0.85f, 1.05f, 1.15f));
    }

    // Red and blue swapped
    public static void applyEffect15(ImageView imageView) {
        // The first row reads blue into red and the third reads red into blue; green is copied.
        apply(imageView, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    // Black and white, high contrast
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, then(saturation(0), contrast(1.8f, 0)));
    }

    // Purple tint
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, scale(1.1f, 0.8f, 1.2f));
    }

    // Yellow tint
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, scale(1.2f, 1.2f, 0.7f));
    }

    // Cyan tint
    public static void applyEffect19(ImageView imageView) {
        apply(imageView, scale(0.7f, 1.15f, 1.15f));
    }

    // Old photo: faded sepia
    public static void applyEffect20(ImageView imageView) {
        // The last step uses translate 0.3·128 + 20 = 58.4, so a red of 137 ends near 154 and
        // black rises to about 58.
        apply(imageView, then(then(saturation(0), scale(1.07f, 0.74f, 0.43f)), contrast(0.7f, 20)));
    }

    // Night: dark blue
    public static void applyEffect21(ImageView imageView) {
        apply(imageView, then(scale(0.6f, 0.7f, 1.1f), contrast(1f, -30)));
    }

    // Golden: warm and vivid
    public static void applyEffect22(ImageView imageView) {
        apply(imageView, then(saturation(1.5f), scale(1.2f, 1.05f, 0.75f)));
    }
}
