/*
 * Presenter for the cropping screen. When the view is created, it shows the image at the
 * arguments' path and, on non-tablets, locks portrait. Menu taps become rotations of -90 or 90
 * degrees or a crop request. The cropped URI goes to the callback from the arguments.
 */
package com.elberex.core.screens.cropper_screen;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.BaseRouter;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

public class CropperPresenter extends Presenter<BaseRouter, CropperAndroidView, CropperInteractor, CropperScreenArguments> {

    private final boolean isTablet;

    @Inject
    public CropperPresenter(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        String path = getArguments().getPath();
        getView().showImage(path);
        if (!isTablet) getView().lockOrientation();
    }

    public void onCropped(String uri, Throwable error) {
        // Any non-null error, whatever its type, shows the memory-limit notification, and in that
        // case the callback is not called.
        if(error == null) {
            getArguments().getCallback().onCropped(uri);
        } else {
            getView().showOutOfMemoryError();
        }
    }

    public void onCropImageClick() {
        getView().cropImage();
    }

    public void onRotateLeftClick() {
        getView().rotateImage(-90);
    }

    public void onRotateRightClick() {
        getView().rotateImage(90);
    }

    @Override
    public void hided() {

    }

    @Override
    public void showed() {

    }

}
