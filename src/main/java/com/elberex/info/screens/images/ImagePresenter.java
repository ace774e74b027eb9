/*
 * Keeps the image path taken from the screen arguments and gives it to the view. It pushes the
 * file to the view each time the screen is shown. It also gives the view a title made from the
 * file name.
 */
package com.elberex.info.screens.images;

import com.elberex.info.InfoRouter;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import java.io.File;

public class ImagePresenter extends Presenter<InfoRouter, ImageFullScreenAndroidView, Interactor, ImageArguments> {

    private String path;

    @Override
    public void setArguments(ImageArguments arguments) {
        super.setArguments(arguments);
        // The path is cached here so getName can build a title before the screen is shown.
        path = getArguments().path;
    }

    @Override
    public void showed() {
        // The path is read again from the arguments on every show, and a null path leaves the view
        // unchanged.
        path = getArguments().path;
        if (path != null) {
            getView().setImageFile(path);
        }
    }

    @Override
    public void hided() {
    }

    public String getName() {
        return getFileName(path);
    }

    /**
     * Strips only the last extension, for example "/pics/plan.v2.png" becomes "plan.v2".
     */
    private String getFileName(String path) {
        final File file = new File(path);
        final int extensionIndex = file.getName().lastIndexOf(".");
        // Names without an extension are returned unchanged
        if (extensionIndex < 0) {
            return file.getName();
        }
        return file.getName().substring(0, extensionIndex);
    }
}
