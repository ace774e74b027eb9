/*
 * Ties the materials presenter, Android view and interactor into one screen that is routed through
 * InfoRouter and takes MaterialsArguments; the constructor only passes the injected parts to the
 * base Screen.
 */
package com.elberex.info.screens.materials;

import com.elberex.info.InfoRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * Materials infoscreen
 */

public class MaterialsAndroidScreen extends Screen<InfoRouter, MaterialsPresenter, MaterialsAndroidView, MaterialsInteractor,
        MaterialsArguments> {

    @Inject
    public MaterialsAndroidScreen(MaterialsPresenter presenter, MaterialsAndroidView view,
                                  MaterialsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
