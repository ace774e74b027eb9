/*
 * Shows the share options as a transparent screen and passes each tap to SharePresenter: back,
 * email, print and save to a directory. The share menu action also only goes back.
 */
package com.elberex.core.screens.share_screen;

import android.os.Build;
import android.view.MenuItem;
import android.view.View;

import com.elberex.core.R;
import com.elberex.core.services.Notifier;
import com.elberex.screens.android.screen.base.AndroidView;

public class ShareAndroidView extends AndroidView<SharePresenter> {
    @Override
    protected void bindView(View root) {
        root.findViewById(R.id.rel).setOnClickListener(v -> getPresenter().onBackClick());
        root.findViewById(R.id.email).setOnClickListener(v -> getPresenter().onSendEmailClick());
        // Printing is offered only on KitKat (API 19) and newer, where the platform print
        // framework exists, and older devices hide the button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            root.findViewById(R.id.print).setVisibility(View.VISIBLE);
            root.findViewById(R.id.print).setOnClickListener(v -> getPresenter().onPrintClick());
        } else {
            root.findViewById(R.id.print).setVisibility(View.GONE);
        }
        root.findViewById(R.id.gallery).setOnClickListener(v -> getPresenter().onSaveToDirectoryClick());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_share;
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.menu_share;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Returns true only for the share action to mark it handled, and every other item falls
        // through to false.
        if (item.getItemId() == R.id.action_share) {
            getPresenter().onBackClick();
            return true;
        }
        return false;
    }

    public void showSaveToDirectorySuccessNotification() {
        // Called by the presenter after a save reports success.
        Notifier.notify(getRoot(), R.string.common_doc_successfully_saved_text, Notifier.Length.LONG);
    }

    @Override
    public boolean isTransparent() {
        // Reports this screen as transparent to the base view.
        return true;
    }
}
