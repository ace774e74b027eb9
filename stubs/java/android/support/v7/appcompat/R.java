// Stand-in for the Android support library's appcompat R class, written for this project.
// Only the ids that this project's SearchView gives its query field and close button.
package android.support.v7.appcompat;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int search_close_btn = 0x7e0b0001;
        public static final int search_src_text = 0x7e0b0002;

        private id() {
        }
    }
}
