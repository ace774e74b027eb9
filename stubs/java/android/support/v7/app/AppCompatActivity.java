// Stand-in for the Android support library's AppCompatActivity, written for this project.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/** A framework activity whose support action bar wraps the framework one. */
public class AppCompatActivity extends Activity {
    private ActionBar supportActionBar;

    /** Null when the activity has neither a window action bar nor a toolbar set as one. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.bar != bar) {
            supportActionBar = new ActionBar(bar);
        }
        return supportActionBar;
    }

    /** Makes the toolbar act as this activity's action bar (its title, up icon and menu). */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
