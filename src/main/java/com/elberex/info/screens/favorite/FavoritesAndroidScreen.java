/*
 * Reuses the materials screen for favorites, swapping in the favorites view while keeping the
 * shared materials presenter and interactor.
 */
package com.elberex.info.screens.favorite;

import com.elberex.info.screens.materials.MaterialsAndroidScreen;
import com.elberex.info.screens.materials.MaterialsInteractor;
import com.elberex.info.screens.materials.MaterialsPresenter;

import javax.inject.Inject;

public class FavoritesAndroidScreen extends MaterialsAndroidScreen {

    @Inject
    public FavoritesAndroidScreen(MaterialsPresenter presenter, FavoritesView view, MaterialsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
