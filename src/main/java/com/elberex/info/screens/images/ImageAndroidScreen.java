/*
 * Binds the image presenter, the full-screen image view and a plain interactor into one screen
 * that takes the image file path as its arguments.
 */
package com.elberex.info.screens.images;

import com.elberex.info.InfoRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class ImageAndroidScreen extends Screen<InfoRouter,ImagePresenter, ImageFullScreenAndroidView, Interactor, ImageArguments> {
    @Inject
    public ImageAndroidScreen(ImagePresenter presenter, ImageFullScreenAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }
}
