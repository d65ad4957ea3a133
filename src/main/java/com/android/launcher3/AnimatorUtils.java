/*
 * Static factories that return a new, unstarted animator: a ValueAnimator over floats, an empty
 * AnimatorSet, or an ObjectAnimator driving a named float property of a view.
 */
package com.android.launcher3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorUtils {
    public static ValueAnimator ofFloat(float... v) {
        return ValueAnimator.ofFloat(v);
    }

    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    public static ObjectAnimator ofViewFloat(View v, String property, float... values) {
        return ObjectAnimator.ofFloat(v, property, values);
    }
}
