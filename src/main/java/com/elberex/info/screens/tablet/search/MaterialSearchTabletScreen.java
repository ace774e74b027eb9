/*
 * Tablet search layout with search results on the left and material details on the right, built by
 * the base screen from the two class methods. The same MaterialsArguments object is passed to this
 * screen and to both panes.
 */
package com.elberex.info.screens.tablet.search;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.details.DetailsAndroidScreen;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.info.screens.search.SearchAndroidScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class MaterialSearchTabletScreen
        extends SearchTabletScreen<InfoRouter, MaterialSearchTabletPresenter, MaterialSearchTabletView, Interactor, MaterialsArguments> {

    @Inject
    public MaterialSearchTabletScreen(MaterialSearchTabletPresenter presenter, MaterialSearchTabletView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return SearchAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return DetailsAndroidScreen.class;
    }

    @Override
    public SearchAndroidScreen getLeft() {
        return (SearchAndroidScreen) super.getLeft();
    }

    @Override
    public DetailsAndroidScreen getRight() {
        return (DetailsAndroidScreen) super.getRight();
    }

    @Override
    public void setArguments(MaterialsArguments arguments) {
        // The base class stores the arguments first; then each pane receives the same
        // MaterialsArguments through the typed getters.
        super.setArguments(arguments);
        getLeft().setArguments(arguments);
        getRight().setArguments(arguments);
    }

    @Override
    public void showed() {
        super.showed();
    }

    @Override
    public void hided() {
        super.hided();
    }
}
