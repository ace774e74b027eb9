/*
 * Tablet two-pane layout with the materials list on the left and the details screen on the right.
 * The base DualPaneScreen creates each pane from the class returned by getLeftScreenClass and
 * getRightScreenClass. The typed getters cast to those same classes. Arguments given to this
 * screen go to both panes.
 */
package com.elberex.info.screens.tablet.details;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.details.DetailsAndroidScreen;
import com.elberex.info.screens.materials.MaterialsAndroidScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class DetailsTabletScreen
        extends DualPaneScreen<InfoRouter, DetailsTabletPresenter, DetailsTabletView, Interactor, ScreenArguments> {

    @Inject
    public DetailsTabletScreen(DetailsTabletPresenter presenter, DetailsTabletView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return MaterialsAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return DetailsAndroidScreen.class;
    }

    /**
     * The cast matches MaterialsAndroidScreen, the class named in getLeftScreenClass.
     */
    @Override
    public MaterialsAndroidScreen getLeft() {
        return (MaterialsAndroidScreen) super.getLeft();
    }

    /**
     * The cast matches DetailsAndroidScreen, the class named in getRightScreenClass.
     */
    @Override
    public DetailsAndroidScreen getRight() {
        return (DetailsAndroidScreen) super.getRight();
    }

    @Override
    public void setArguments(ScreenArguments arguments) {
        // The base class stores the arguments first, then the same object is handed to the left
        // and right panes.
        super.setArguments(arguments);
        setArgumentsToLeft(arguments);
        setArgumentsToRight(arguments);
    }
}
