/*
 * Assembles the material details screen from its injected presenter, view and interactor, typed to
 * the info router and to MaterialsArguments, whose material id selects what is shown.
 */
package com.elberex.info.screens.details;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class DetailsAndroidScreen extends Screen<InfoRouter, DetailsPresenter, DetailsAndroidView, DetailsInteractor, MaterialsArguments> {

    @Inject
    public DetailsAndroidScreen(DetailsPresenter presenter, DetailsAndroidView view, DetailsInteractor interactor) {
        super(presenter, view, interactor);
    }

}
