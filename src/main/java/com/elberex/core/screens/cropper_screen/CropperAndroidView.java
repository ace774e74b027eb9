/*
 * Android view for an image-cropping screen built on CropImageView. The presenter asks it to show
 * an image from a path, rotate it or crop it, and the cropped JPEG returns through
 * onCropImageComplete, which forwards the result URI and any error to the presenter. The
 * completion listener is attached in showed and removed in hided, so crop results reach the
 * presenter only while the screen is shown. Rotate and crop menu items route to the presenter, and
 * their icons are tinted with the navigation bar element color when the menu is prepared.
 */
package com.elberex.core.screens.cropper_screen;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elberex.core.R;
import com.elberex.core.screens.cropper_screen.cropper_lib.CropImageView;
import com.elberex.core.services.Notifier;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.view.ToolbarController;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

public class CropperAndroidView extends AndroidView<CropperPresenter> implements CropImageView.OnCropImageCompleteListener {
    /**
     * Assigned in bindView, so every method that touches it depends on the view having been bound
     * first.
     */
    private CropImageView cropImageView;
    private final ToolbarController toolbarController;

    @Inject
    public CropperAndroidView(ToolbarController toolbarController) {
        this.toolbarController = toolbarController;
    }

    @Override
    protected void bindView(View view) {
        cropImageView = (CropImageView) view.findViewById(R.id.cropImageView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_cropper;
    }

    @Override
    public void showed() {
        super.showed();
        cropImageView.setOnCropImageCompleteListener(this);
        toolbarController.setBackIconToBackArrow();
    }

    @Override
    public void hided() {
        super.hided();
        // Clearing the listener drops the reference to this view, so a crop that finishes after
        // the screen is hidden is not forwarded.
        cropImageView.setOnCropImageCompleteListener(null);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.crop_image_menu;
    }

    @Override
    public void prepareMenu(Menu menu) {
        super.prepareMenu(menu);
        int color = ContextCompat.getColor(getContext(), R.color.navBarElement);
        updateMenuItemIconColor(menu, R.id.crop_image_menu_rotate_left, color);
        updateMenuItemIconColor(menu, R.id.crop_image_menu_rotate_right, color);
        updateMenuItemIconColor(menu, R.id.crop_image_menu_crop, color);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.crop_image_menu_crop) {
            getPresenter().onCropImageClick();
            return true;
        } if (item.getItemId() == R.id.crop_image_menu_rotate_left) {
            getPresenter().onRotateLeftClick();
            return true;
        } if (item.getItemId() == R.id.crop_image_menu_rotate_right) {
            getPresenter().onRotateRightClick();
            return true;
        }
        return false;
    }
    /**
     * Tints one icon only when both the item and its icon exist. mutate() gives the drawable its
     * own state so the filter does not change other users of the same icon resource. Any failure
     * is only logged, and the icon is left untinted.
     */
    private void updateMenuItemIconColor(Menu menu, int itemId, int color) {
        MenuItem menuItem = menu.findItem(itemId);
        if (menuItem != null) {
            Drawable menuItemIcon = menuItem.getIcon();
            if (menuItemIcon != null) {
                try {
                    menuItemIcon.mutate();
                    menuItemIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    menuItem.setIcon(menuItemIcon);
                } catch (Exception e) {
                    Log.w("AIC", "Failed to update menu item color", e);
                }
            }
        }
    }

    /**
     * Writes the crop to a new temp file in the app cache directory at JPEG quality 90. If
     * creating the file throws, uri stays null, the stack trace is printed, and null is still
     * passed on.
     */
    public void cropImage() {
        Uri uri = null;
        try {
            uri = Uri.fromFile(File.createTempFile("cropped", "jpeg", getContext().getCacheDir()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        cropImageView.saveCroppedImageAsync(uri, Bitmap.CompressFormat.JPEG, 90, 0, 0, CropImageView.RequestSizeOptions.NONE);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // String.valueOf turns a null URI into the text "null". The presenter uses the URI only
        // when the error is null.
        getPresenter().onCropped(String.valueOf(result.getUri()), result.getError());
    }

    public void rotateImage(int angle) {
        cropImageView.rotateImage(angle);
    }

    public void showImage(String path) {
        if(path.startsWith("file://") || path.startsWith("content://")) {
            cropImageView.setImageUriAsync(Uri.parse(path));
        } else {
            // plain file system path
            cropImageView.setImageUriAsync(Uri.fromFile(new File(path)));
        }
    }

    public void showConnectionError() {
        Notifier.notify(getRoot(), getContext().getString(R.string.common_internet_connect_error_alert_text), Notifier.Length.LONG);
    }

    public void showAvatarWasChangedToast() {
        Notifier.notify(getRoot(), getContext().getString(R.string.profile_success_updated_toast_text), Notifier.Length.LONG);
    }

    /**
     * Forces portrait on the whole host activity, and nothing here restores the previous
     * orientation.
     */
    public void lockOrientation() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void showOutOfMemoryError() {
        Notifier.notify(getRoot(), R.string.common_memory_limit_image_error_android, Notifier.Length.LONG);
    }
}
