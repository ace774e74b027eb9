// Stand-in for the Android support library's ActionBar, written for this project.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

/** Wraps the activity's framework action bar, which may be backed by a toolbar. */
public class ActionBar {
    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public CharSequence getTitle() {
        return bar.getTitle();
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeAsUpIndicator(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    public void setLogo(Drawable logo) {
        bar.setLogo(logo);
    }

    public void show() {
        bar.show();
    }

    public void hide() {
        bar.hide();
    }
}
