/*
 * Injectable Screen that binds the material-list presenter, view and interactor together, using
 * ResultsAndroidRouter for navigation and MaterialListArguments as its input.
 */
package com.elberex.results.screens.material_list;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class MaterialListAndroidScreen
        extends Screen<ResultsAndroidRouter, MaterialListPresenter, MaterialListAndroidView, MaterialListInteractor,
        MaterialListArguments> {

    @Inject
    public MaterialListAndroidScreen(
            MaterialListPresenter presenter, MaterialListAndroidView view, MaterialListInteractor interactor) {
        super(presenter, view, interactor);

    }
}
