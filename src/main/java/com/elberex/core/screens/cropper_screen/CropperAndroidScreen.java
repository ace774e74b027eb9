package com.elberex.core.screens.cropper_screen;

import com.elberex.core.screens.BaseRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * Crops the image at the path of the arguments and hands the result to their callback.
 */
public class CropperAndroidScreen extends Screen<BaseRouter, CropperPresenter, CropperAndroidView, CropperInteractor, CropperScreenArguments> {

    /**
     * Built by injection; presenter, view and interactor go to Screen as they come, with no logic
     * here.
     */
    @Inject
    public CropperAndroidScreen(CropperPresenter presenter, CropperAndroidView view, CropperInteractor interactor) {
        super(presenter, view, interactor);
    }
}
