// Stand-in for the Android support library's ColorUtils, written for this project.
package android.support.v4.graphics;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** Returns the color with its alpha replaced; alpha must be within 0..255. */
    public static int setAlphaComponent(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
