/*
 * Scales ViewPager pages from 0.8 at one page away up to full size when centred, shrinking them
 * linearly as they slide off.
 */
package com.velrevel.ffk.discover.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.8f;
    public static final float MAX_SCALE = 1.0f;


    @Override
    public void transformPage(View view, float position) {
        // Offsets beyond one page are clamped, so pages farther away stay at MIN_SCALE.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        // tempScale equals 1 - |position|: 1 for the centred page, 0 at one page off.
        float tempScale = position < 0 ? 1 + position : 1 - position;

        float slope = (MAX_SCALE - MIN_SCALE);
        // For example, position -0.5 gives tempScale 0.5 and a scale of 0.8 + 0.5 * 0.2 = 0.9.
        float scaleValue = MIN_SCALE + tempScale * slope;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
    }

}
