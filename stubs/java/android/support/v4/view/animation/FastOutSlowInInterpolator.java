// Stand-in for the Android support library's FastOutSlowInInterpolator, written for this project.
package android.support.v4.view.animation;

import android.view.animation.PathInterpolator;

/** The material "standard" curve: cubic Bezier (0.4, 0) (0.2, 1). */
public class FastOutSlowInInterpolator extends PathInterpolator {
    public FastOutSlowInInterpolator() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
