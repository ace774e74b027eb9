package com.elberex.results.screens.select_material;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * The right pane of the trainings list on a tablet while no material is chosen.
 */
public class SelectMaterialScreen extends Screen<ResultsAndroidRouter, SelectMaterialPresenter, SelectMaterialAndroidView, Interactor, ScreenArguments> {

    @Inject
    public SelectMaterialScreen(SelectMaterialPresenter presenter, SelectMaterialAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }
}
