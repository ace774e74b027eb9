package com.elberex.screens.android.screen.dualpane;

import com.elberex.modules.ModuleArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.screen.container.ContainerScreen;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.Arrays;
import java.util.Collection;

/**
 * Container screen with a left and a right pane, e.g. a list and the details of its chosen item
 * on a tablet. Each pane holds one screen; a screen shown on the container replaces the pane its
 * class belongs to.
 */
public abstract class DualPaneScreen<ROUTER extends RouterWrapper,
        PRESENTER extends DualPanePresenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>,
        VIEW extends DualPaneView<PRESENTER>,
        INTERACTOR extends Interactor,
        ARGUMENTS extends ScreenArguments>
        extends ContainerScreen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGUMENTS> {

    private Screen left;
    private Screen right;

    public DualPaneScreen(PRESENTER presenter, VIEW view, INTERACTOR interactor) {
        super(presenter, view, interactor);
    }

    protected abstract Class<? extends Screen> getLeftScreenClass();

    protected abstract Class<? extends Screen> getRightScreenClass();

    /**
     * Also assembles the screens the panes start with, bound to the same module.
     */
    @Override
    public void bind(ScreenModule<ROUTER, ? extends ModuleArguments> module) {
        super.bind(module);
        left = module.assembleScreenUnsafe(getLeftScreenClass());
        right = module.assembleScreenUnsafe(getRightScreenClass());
    }

    /**
     * Puts the panes' views into their containers; the container's own view must be built
     * already.
     */
    @Override
    public void construct() {
        super.construct();
        // left and right are set in bind, so bind must run before construct.
        getView().initScreenView(left);
        getView().initScreenView(right);
    }

    /**
     * The screen takes the place of the pane its class belongs to and is shown; the screen it
     * replaces is gone for good, so it is hided and destroyed.
     */
    @Override
    public void showScreen(Screen screen) {
        final Screen replaced;
        // Left is checked first, so a class that is both the left and the right class goes to the
        // left pane.
        if (isScreenForLeftContainer(screen.getClass())) {
            replaced = left;
            left = screen;
        } else if (isScreenForRightContainer(screen.getClass())) {
            replaced = right;
            right = screen;
        } else {
            // A screen of neither pane's class is ignored: it is not stored, constructed or shown.
            return;
        }
        super.showScreen(screen);
        // Showing the screen already in the pane keeps it. Only a different screen is hided and
        // destroyed.
        if (replaced != screen) {
            replaced.hided();
            replaced.destroy();
        }
        // A screen built before is reused as it is, and only a new one is constructed before
        // showed.
        if (!screen.isConstructed()) {
            screen.construct();
        }
        screen.showed();
    }

    /**
     * The panes go with their container.
     */
    @Override
    public void destroy() {
        super.destroy();
        // This destroys the current panes only. Screens replaced earlier were already destroyed in
        // showScreen.
        for (Screen screen : getChildScreens()) {
            screen.destroy();
        }
    }

    @Override
    public Collection<Screen> getChildScreens() {
        // The list always has two entries, left first, and both are null before bind.
        return Arrays.asList(left, right);
    }

    public boolean isScreenForLeftContainer(Class<? extends Screen> screenClass) {
        return screenClass.equals(getLeftScreenClass());
    }

    public boolean isScreenForRightContainer(Class<? extends Screen> screenClass) {
        return screenClass.equals(getRightScreenClass());
    }

    public Screen getLeft() {
        return left;
    }

    public Screen getRight() {
        return right;
    }

    @SuppressWarnings("unchecked")
    public void setArgumentsToLeft(ScreenArguments arguments) {
        left.setArguments(arguments);
    }

    @SuppressWarnings("unchecked")
    public void setArgumentsToRight(ScreenArguments arguments) {
        right.setArguments(arguments);
    }
}
