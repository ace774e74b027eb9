package com.elberex.learn.screens.materials;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * The materials of one section, the left pane of the tablet's split screen.
 */
public class MaterialsAndroidScreen
        extends Screen<LearnAndroidRouter, MaterialsPresenter, MaterialsAndroidView<MaterialsPresenter>, MaterialsInteractor, MaterialArguments> {

    /**
     * Differs from InteractionsAndroidScreen only by its presenter. The view, interactor and
     * argument types are the same.
     */
    @Inject
    public MaterialsAndroidScreen(MaterialsPresenter presenter, MaterialsAndroidView<MaterialsPresenter> view, MaterialsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
