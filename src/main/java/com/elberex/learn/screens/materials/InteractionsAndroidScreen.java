/*
 * Screen that binds the interactions presenter to the shared materials list view and interactor,
 * with a material's arguments.
 */
package com.elberex.learn.screens.materials;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * The interactions of one material.
 */
public class InteractionsAndroidScreen
        extends Screen<LearnAndroidRouter, InteractionsPresenter, MaterialsAndroidView<InteractionsPresenter>, MaterialsInteractor, MaterialArguments> {

    /**
     * The view is MaterialsAndroidView typed to this presenter, the same class that the materials
     * screen uses.
     */
    @Inject
    public InteractionsAndroidScreen(InteractionsPresenter presenter, MaterialsAndroidView<InteractionsPresenter> view, MaterialsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
