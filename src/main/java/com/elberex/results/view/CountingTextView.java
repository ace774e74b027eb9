/*
 * A text view that counts up from 0 to a given integer, showing each number in between as it
 * animates over 1.5 seconds with ease-out timing. toPrimitive turns the boxed keyframe list into
 * the int array that ValueAnimator takes.
 */
package com.elberex.results.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.ArrayList;

public class CountingTextView extends AppCompatTextView {
    /**
     * Unboxes each element in order; null input gives null, an empty array gives an empty array,
     * and a null element throws NullPointerException on unboxing.
     */
    public static int[] toPrimitive(final Integer[] array) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return new int[0];
        }
        final int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public CountingTextView(Context context) {
        super(context);
    }

    public CountingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setValue(int value) {
        ArrayList<Integer> vv = new ArrayList<>();
        // Builds the keyframes 0..value inclusive, e.g. value 3 gives [0, 1, 2, 3], so each number
        // in between is its own keyframe.
        for (int i = 0; i <= value; i++) {
            vv.add(i);
        }

        android.animation.ValueAnimator animation = new ValueAnimator();
        // setFrameDelay is static, so this 24 ms frame hint applies to every ValueAnimator in the
        // process, not only this one.
        ValueAnimator.setFrameDelay(24);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setDuration(1500);
        animation.setIntValues(toPrimitive(vv.toArray(new Integer[vv.size()])));
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Concatenation with "" turns the boxed animated int into its decimal text.
                setText(animation.getAnimatedValue() + "");
            }
        });
        animation.start();
    }
}
