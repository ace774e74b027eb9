// Stand-in for the Android support library's Toolbar, written for this project.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The framework toolbar: title, logo, navigation icon and menu. */
public class Toolbar extends android.widget.Toolbar {
    /**
     * Extends the framework Toolbar here; the library's Toolbar extends ViewGroup.
     */
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
