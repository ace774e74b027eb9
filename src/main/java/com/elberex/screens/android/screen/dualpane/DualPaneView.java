/*
 * Container view with two panes, using the screen_dualpane layout. It finds the left and right
 * containers in the root and routes each child screen class to one of them by asking the owning
 * DualPaneScreen. Options menu handling is delegated entirely to the right screen's view.
 * getScreen must return a DualPaneScreen, or the casts fail.
 */
package com.elberex.screens.android.screen.dualpane;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.screens.Screen;
import com.elberex.screens.android.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.container.ContainerView;

/**
 * Представление контейнер с левой и правой панелью
 */

@SuppressWarnings("unchecked")
public abstract class DualPaneView<PRESENTER extends DualPanePresenter> extends ContainerView<PRESENTER> {

    // контейнер для левого экрана
    private ViewGroup leftContainer;
    // контейнер для правого экрана
    private ViewGroup rightContainer;

    /**
     * Looks up the panes by the ids screen_left and screen_right; a pane stays null if the layout
     * lacks its id.
     */
    @Override
    protected void collectContainersFromRootView(View root) {
        leftContainer = root.findViewById(R.id.screen_left);
        rightContainer = root.findViewById(R.id.screen_right);
    }

    @Override
    protected ViewGroup getContainerForScreen(Class<? extends Screen> screenClass) {
        // The left pane is checked first, so a class accepted by both panes goes left; a class
        // matching neither gets null.
        DualPaneScreen screen = (DualPaneScreen) getScreen();
        if (screen.isScreenForLeftContainer(screenClass)) {
            return leftContainer;
        } else if (screen.isScreenForRightContainer(screenClass)) {
            return rightContainer;
        } else {
            return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_dualpane;
    }

    /**
     * Menu resource, menu preparation and item clicks all come from the right screen's view, so
     * the left pane contributes no menu.
     */
    protected AndroidView menuView() {
        DualPaneScreen screen = (DualPaneScreen) getScreen();
        return screen.getRight().getView();
    }

    @Override
    public int getMenuResourceId() {
        return menuView().getMenuResourceId();
    }

    @Override
    public void prepareMenu(Menu menu) {
        menuView().prepareMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return menuView().onMenuItemSelected(item);
    }
}
