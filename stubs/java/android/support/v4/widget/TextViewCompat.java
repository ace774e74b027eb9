// Stand-in for the Android support library's TextViewCompat, written for this project.
package android.support.v4.widget;

import android.widget.TextView;

public final class TextViewCompat {
    private TextViewCompat() {
    }

    public static void setTextAppearance(TextView textView, int resId) {
        // Needs API 23, unlike the library, which also serves older releases.
        textView.setTextAppearance(resId);
    }
}
