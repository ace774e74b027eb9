package com.elberex.screens.android.screen.container;

import android.view.View;
import android.view.ViewGroup;

import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.base.AndroidView;

/**
 * View of a {@link ContainerScreen}: its layout holds containers, and each child screen's view goes
 * into the container chosen for that screen's class.
 */
public abstract class ContainerView<PRESENTER extends ContainerPresenter> extends AndroidView<PRESENTER> {

    @Override
    protected void bindView(View root) {
        collectContainersFromRootView(root);
    }

    /**
     * Looks up the containers in the layout; called from bindView.
     */
    protected abstract void collectContainersFromRootView(View root);

    /**
     * @return the container for screens of this class, or null when there is none
     */
    protected abstract ViewGroup getContainerForScreen(Class<? extends Screen> screenClass);

    /**
     * Puts the screen's view into its container in place of what the container showed. The view is
     * built on its first showing, and the presenter's viewCreated runs once, after that build.
     */
    public void initScreenView(Screen screen) {
        ViewGroup container = getContainerForScreen(screen.getClass());
        // A screen whose class has no container in this layout is not shown.
        if (container == null) {
            return;
        }
        AndroidView view = screen.getView();
        // This is read before the build, so it still marks the first showing after
        // initAndroidView.
        boolean isFirstConstruct = !view.isConstructed();
        if (isFirstConstruct) {
            view.initAndroidView(container, getProgress(), getActivity());
        }
        // The container is emptied first, so it shows only this screen's view.
        container.removeAllViews();
        // An Android view takes one parent only, so a view still attached elsewhere must leave it
        // before addToContainer.
        if (view.getRoot().getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getRoot().getParent()).removeView(view.getRoot());
        }
        view.addToContainer(container);
        if (isFirstConstruct) {
            screen.getPresenter().viewCreated();
        }
    }
}
