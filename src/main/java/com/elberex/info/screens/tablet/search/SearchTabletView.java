/*
 * Two-pane view that can hide or show its right pane. It keeps references to the divider and the
 * right container once the base class collects the containers from the root view.
 */
package com.elberex.info.screens.tablet.search;

import android.view.View;

import com.elberex.core.R;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.android.screen.dualpane.DualPaneView;

public class SearchTabletView<P extends DualPanePresenter> extends DualPaneView<P> {

    private View divider;
    private View rightContainer;

    @Override
    protected void collectContainersFromRootView(View view) {
        // The base class collects its containers first; then the divider and right container are
        // looked up in the same root view.
        super.collectContainersFromRootView(view);
        divider = view.findViewById(R.id.divider);
        rightContainer = view.findViewById(com.elberex.screens.android.R.id.screen_right);
    }

    /**
     * Both views stay null until collectContainersFromRootView has run, so hide and show must come
     * after it. The divider is hidden together with the right container so no line is left beside
     * an empty area.
     */
    public void hideRightView(){
        divider.setVisibility(View.GONE);
        rightContainer.setVisibility(View.GONE);
    }

    public void showRightView(){
        divider.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.VISIBLE);
    }
}
