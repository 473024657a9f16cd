/*
 * Integer-only helper that finds where two lines, each given by two points, cross.
 */
package com.wellevan.CouplePhotoSuit.adsplashexit.views.animatedgradienttextview;

import android.graphics.Point;

final class MathsUtils {
    private MathsUtils() {
    }

    // Intersection of the line through point/point2 with the line through point3/point4; null if parallel.
    static Point intersectLines(Point point, Point point2, Point point3, Point point4) {
        int dx1 = point.x - point2.x;
        int dy1 = point.y - point2.y;
        int dx2 = point3.x - point4.x;
        int dy2 = point3.y - point4.y;
        // Cross product of the two direction vectors; zero means the lines are parallel or the
        // same line.
        int denominator = (dx1 * dy2) - (dy1 * dx2);
        if (denominator == 0) {
            return null;
        }
        int cross1 = (point.x * point2.y) - (point.y * point2.x);
        int cross2 = (point3.x * point4.y) - (point3.y * point4.x);
        // For (0,0)-(2,2) and (0,2)-(2,0): denominator -8, cross1 0, cross2 -4, giving (-8/-8,
        // -8/-8) = (1,1). Integer division truncates toward zero, so results that are not whole
        // numbers are rounded.
        return new Point(((dx2 * cross1) - (dx1 * cross2)) / denominator, ((dy2 * cross1) - (dy1 * cross2)) / denominator);
    }
}
