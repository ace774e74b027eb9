package com.elberex.screens.android.app.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.elberex.screens.android.R;
import com.elberex.screens.android.screen.base.AndroidView;

/**
 * Activity whose options menu belongs to a screen view: the menu resource is inflated, and the
 * view, the menu controller, prepares the menu and handles its items. Whoever changes either calls
 * invalidateOptionsMenu.
 */
public abstract class MenuActivity extends AppCompatActivity {

    private int menuResourceId = R.menu.empty;
    private AndroidView menuController;

    public int getMenuResourceId() {
        return menuResourceId;
    }

    public void setMenuResourceId(int menuResourceId) {
        this.menuResourceId = menuResourceId;
    }

    public AndroidView getMenuController() {
        return menuController;
    }

    public void setMenuController(AndroidView menuController) {
        this.menuController = menuController;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(menuResourceId, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menuController != null) {
            menuController.prepareMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (menuController != null && menuController.onMenuItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
