/*
 * Binds the tablet two-pane layout. It wires the conditions button to its presenter and looks up
 * the right container and divider so the presenter can toggle them. The title and the menu view
 * are both taken from the left screen.
 */
package com.elberex.rating.screens.main.tablet;

import android.view.View;
import android.view.ViewGroup;

import com.elberex.rating.R;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.dualpane.DualPaneView;

class RatingMainTabletView extends DualPaneView<RatingMainTabletPresenter> {

    private Screen left;

    private ViewGroup rightContainer;
    private View divider;
    private View fab;

    @Override
    protected void bindView(View screenRoot) {
        // The button's listener is set before super.bindView runs; the left screen is read after
        // it.
        fab = screenRoot.findViewById(R.id.tablet_conditions);
        fab.setOnClickListener(v -> getPresenter().onConditionClick());
        super.bindView(screenRoot);
        // Cached for getTitle, so getTitle depends on bindView having run.
        left = getScreen().getLeft();
    }

    @Override
    protected void collectContainersFromRootView(View screenRoot) {
        super.collectContainersFromRootView(screenRoot);

        // Правый контейнер
        rightContainer = screenRoot.findViewById(com.elberex.screens.android.R.id.screen_right);

        divider = screenRoot.findViewById(R.id.divider);
    }

    @Override
    protected AndroidView menuView() {
        // The menu view is the left pane's view.
        return getScreen().getLeft().getView();
    }

    @Override
    protected RatingMainTabletScreen getScreen() {
        return (RatingMainTabletScreen) super.getScreen();
    }

    @Override
    public String getTitle() {
        return left.getView().getTitle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_rating_main;
    }

    public void hideRightContainer() {
        // The divider and the button are hidden together with the right pane; the button is
        // skipped while it is null.
        rightContainer.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        if (fab != null) {
            fab.setVisibility(View.GONE);
        }
    }

    public void showRightContainer() {
        rightContainer.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        if (fab != null) {
            fab.setVisibility(View.VISIBLE);
        }
    }
}
