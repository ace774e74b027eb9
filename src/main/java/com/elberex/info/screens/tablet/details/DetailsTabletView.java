/*
 * Makes the two-pane details view take its menu and title from the left materials pane.
 */
package com.elberex.info.screens.tablet.details;

import com.elberex.info.screens.materials.MaterialsAndroidScreen;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.dualpane.DualPaneView;

public class DetailsTabletView extends DualPaneView<DetailsTabletPresenter> {

    @Override
    protected AndroidView menuView() {
        // The toolbar menu is supplied by the left pane's view, not by this container.
        return ((DetailsTabletScreen)getScreen()).getLeft().getView();
    }

    @Override
    public String getTitle() {
        MaterialsAndroidScreen leftView = ((DetailsTabletScreen)getScreen()).getLeft();
        String presenterTitle = leftView.getPresenter().getTitle();
        // The left presenter's title wins; the left view's own title is used only when the
        // presenter returns null.
        return (presenterTitle != null ? presenterTitle : leftView.getView().getTitle());
    }
}
