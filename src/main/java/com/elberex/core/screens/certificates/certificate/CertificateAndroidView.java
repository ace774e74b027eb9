/*
 * Displays a certificate image in a zoomable PhotoView with an empty-state placeholder, a close
 * button and a share action, forwarding user actions to CertificatePresenter. The share item can
 * come from the toolbar in the layout or from the host menu via prepareMenu. shareMenuItem holds
 * whichever was found last, and showShareMenu and hideShareMenu act on it. The injected tablet
 * flag controls transparency, the toolbar shadow and hideToolbar.
 */
package com.elberex.core.screens.certificates.certificate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elberex.core.R;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.Notifier;
import com.elberex.core.view.ElberexToolbar;
import com.elberex.screens.android.screen.base.AndroidView;
import com.github.chrisbanes.photoview.PhotoView;

import javax.inject.Inject;

public class CertificateAndroidView extends AndroidView<CertificatePresenter> {

    private PhotoView photoView;
    private View emptyView;
    private ElberexToolbar toolbar;
    private MenuItem shareMenuItem;
    private AlertDialog showAlertDialog;
    private boolean isTablet;

    @Inject
    public CertificateAndroidView(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    protected void bindView(View root) {
        photoView = root.findViewById(R.id.image);
        emptyView = root.findViewById(R.id.empty);
        toolbar = root.findViewById(R.id.toolbar);
        // The layout may have no toolbar. In that case the share action relies on the host menu
        // through prepareMenu and onMenuItemSelected.
        if (toolbar != null) {
            toolbar.setTitle(getTitle());
            toolbar.setNavigationIcon(R.drawable.ic_close);
            toolbar.setNavigationOnClickListener((view) -> getPresenter().onCloseClick());
            toolbar.inflateMenu(getMenuResourceId());
            shareMenuItem = toolbar.getMenu().findItem(R.id.action_share);
            shareMenuItem.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.action_share) {
                    getPresenter().onShareClick();
                    return true;
                }
                return false;
            });
            // On tablets the activity's toolbar shadow is hidden. This looks up a view in the host
            // activity, not in this screen's root.
            if(isTablet) {
                getActivity().findViewById(R.id.toolbar_shadow).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has an effect only on tablets and only after the root view exists.
     */
    public void hideToolbar() {
        if (getRoot() != null) {
            ElberexToolbar toolbar = getRoot().findViewById(R.id.toolbar);
            if (toolbar != null && isTablet) {
                toolbar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_certificate_detail;
    }

    @Override
    public void hided() {
        // Dismisses any dialog still showing when the screen is hidden.
        if (showAlertDialog != null) {
            showAlertDialog.dismiss();
        }
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.info_certificate_detail_menu;
    }

    @Override
    public void prepareMenu(Menu menu) {
        // Replaces the toolbar's share item with the host menu's. The presenter is then told so it
        // can set the item's visibility.
        shareMenuItem = menu.findItem(R.id.action_share);
        getPresenter().onMenuPrepared();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.action_share) {
            getPresenter().onShareClick();
            result = true;
        }
        return result;
    }

    @Override
    public String getTitle() {
        return getContext().getResources().getString(R.string.info_certs_view_cert_screen_title_text);
    }

    public void showPhotoFromFile(String filename) {
        // If the file cannot be decoded, decodeFile returns null and the view shows no image.
        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        photoView.setImageBitmap(bitmap);
    }

    public void showErrorDialog() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    @Override
    public boolean isTransparent() {
        return isTablet;
    }

    @Override
    public boolean needSaveTranparent() {
        return isTablet;
    }

    @Override
    public void invalidateOptionsMenu() {
        getActivity().invalidateOptionsMenu();
    }

    public void showEmptyView() {
        // Guarded so a call before bindView is ignored. hideEmptyView has no such guard.
        if (photoView != null && emptyView != null) {
            photoView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        photoView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void showShareMenu() {
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(true);
        }
    }

    public void hideShareMenu() {
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(false);
        }
    }
}
