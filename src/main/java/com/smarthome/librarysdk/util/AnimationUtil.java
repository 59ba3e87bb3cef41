/*
 * Animates a view's scale on both axes over 300 ms with an overshoot curve, either to a given
 * factor or back to 1. clearAnimation first stops any running view animation.
 */
package com.smarthome.librarysdk.util;

import android.view.View;
import android.view.animation.OvershootInterpolator;

public class AnimationUtil {

    public static void setScale(View view, float scale){
        view.clearAnimation();
        view.animate().scaleX(scale).scaleY(scale)
                .setInterpolator(new OvershootInterpolator(2))
                .setDuration(300);
    }

    public static void resetScale(View view){
        view.clearAnimation();
        view.animate().scaleX(1).scaleY(1)
                .setInterpolator(new OvershootInterpolator(2))
                .setDuration(300);
    }
}
