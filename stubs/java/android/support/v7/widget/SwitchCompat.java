// Stand-in for the Android support library's SwitchCompat, written for this project.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** The framework Switch. */
public class SwitchCompat extends Switch {
    /**
     * Unlike the library's SwitchCompat, this one is an instance of Switch.
     */
    public SwitchCompat(Context context) {
        super(context);
    }

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
