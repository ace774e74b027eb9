/*
 * Android view for a transparent certificate-sharing screen whose four tappable elements forward
 * to presenter callbacks for back, email, print and save to gallery. Selecting the share menu item
 * also calls the presenter's back handler. On tablets the host activity's toolbar shadow is hidden
 * once the view is bound. The presenter calls showSaveToGallerySuccessNotification after a save
 * that reports success.
 */
package com.elberex.core.screens.certificates.certificate_share;

import android.view.MenuItem;
import android.view.View;

import com.elberex.core.R;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.Notifier;
import com.elberex.screens.android.screen.base.AndroidView;

import javax.inject.Inject;

public class ShareCertificateAndroidView extends AndroidView<ShareCertificatePresenter> {
    private boolean isTablet;
    @Inject
    public ShareCertificateAndroidView(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.info_certificate_detail_menu;
    }

    @Override
    protected void bindView(View view) {
        view.findViewById(R.id.rel).setOnClickListener(view1 -> getPresenter().onBackClick());
        view.findViewById(R.id.email).setOnClickListener(view1 -> getPresenter().onSendEmailClick());
        view.findViewById(R.id.print).setOnClickListener(view1 -> getPresenter().onPrintClick());
        view.findViewById(R.id.gallery).setOnClickListener(view1 -> getPresenter().onSaveToGalleryClick());
        // Looked up through the activity rather than this screen's view, because the shadow lives
        // in the host layout and not in screen_certificate_share.
        if(isTablet)  getActivity().findViewById(R.id.toolbar_shadow).setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_certificate_share;
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // The share item sends the presenter's back action; any other item returns false so it
        // counts as not handled here.
        if(item.getItemId() == R.id.action_share) {
            getPresenter().onBackClick();
            return true;
        }
        return false;
    }

    @Override
    public String getTitle() {
        return getContext().getResources().getString(R.string.info_certs_view_cert_screen_title_text);
    }

    public void showSaveToGallerySuccessNotification() {
        Notifier.notify(getRoot(), R.string.info_certs_toast_save_to_gallery_button, Notifier.Length.LONG);
    }
}
