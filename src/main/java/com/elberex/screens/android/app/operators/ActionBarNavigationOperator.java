/*
 * Keeps the action bar in step with navigation. For each navigation it takes the screen that
 * becomes visible and applies that view's menu resource, menu controller and title, then sets the
 * toolbar's leading icon. A screen at the root of the stack gets the icon chosen by
 * hideToolbarIconOrSetMenuIcon, and a deeper screen gets a back arrow. Transparent screens mostly
 * leave the bar as the screen beneath them set it. reapplyToCurrentState redraws the bar for a
 * state without a navigation, starting from the current node.
 */
package com.elberex.screens.android.app.operators;

import android.support.v7.app.ActionBar;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.MenuActivity;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.view.ToolbarController;

public class ActionBarNavigationOperator implements NavigationOperator<Screen> {

    private final ActionBar actionBar;
    private final MenuActivity activity;
    private final ToolbarController toolbarController;

    public ActionBarNavigationOperator(final MenuActivity activity, final ActionBar actionBar, final ToolbarController toolbarController) {
        this.activity = activity;
        this.actionBar = actionBar;
        this.toolbarController = toolbarController;
    }

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> state, Navigation<Screen> navigation) {
        switch (key) {
            case NewRoot:
                final Screen screenRoot = navigation.getEntry().getItem();
                // A transparent new root changes neither the title, the menu nor the icon.
                if (!screenRoot.getView().isTransparent()) {
                    handleMenuAndTitle(screenRoot);
                    hideToolbarIconOrSetMenuIcon();
                }
                break;
            case Replace: {
                final Screen screenReplaced = navigation.getEntry().getItem();
                if (!screenReplaced.getView().isTransparent()) {
                    handleMenuAndTitle(screenReplaced);
                    final StackEntry rootState = state.getRoot().getData();
                    // The replaced entry may itself be the root of the stack; if so, it gets the
                    // root icon instead of a back arrow.
                    if(rootState.equals(navigation.getEntry())) {
                        hideToolbarIconOrSetMenuIcon();
                    } else {
                        toolbarController.showBackIcon();
                        toolbarController.setBackIconToBackArrow();
                    }
                }
                break;
            }
            case Forward: {
                final Screen screenForward = navigation.getEntry().getItem();
                if (!screenForward.getView().isTransparent()) {
                    handleMenuAndTitle(screenForward);
                    toolbarController.showBackIcon();
                    toolbarController.setBackIconToBackArrow();
                }
                break;
            }
            case BackToMark: {
                // With no entry, BackToMark changes nothing. Unlike the other cases, a transparent
                // target is not skipped here.
                if (null == navigation.getEntry()) {
                    break;
                }
                final Screen screen = navigation.getEntry().getItem();
                handleMenuAndTitle(screen);
                final StackEntry stackEntry = state.getRoot().getData();
                if (stackEntry.equals(navigation.getEntry())) {
                    hideToolbarIconOrSetMenuIcon();
                } else {
                    toolbarController.showBackIcon();
                    toolbarController.setBackIconToBackArrow();
                }
                break;
            }
            case Back: {
                // The current node is the screen being left, so its parent is the screen that
                // becomes visible. With no parent, nothing changes.
                final Node<StackEntry<Screen>> currentStackEntry = state.getCurrentNode().getParent();
                if(currentStackEntry == null){
                    break;
                }
                final Screen screen = currentStackEntry.getData().getItem();
                if (screen.getView().isTransparent()) {
                    break;
                }
                handleMenuAndTitle(screen);
                // The screen being returned to counts as the root when it has no parent of its
                // own.
                if (currentStackEntry.getParent() == null) {
                    hideToolbarIconOrSetMenuIcon();
                } else {
                    toolbarController.showBackIcon();
                    toolbarController.setBackIconToBackArrow();
                }

                break;
            }
            // Swapping a screen inside a container keeps the toolbar icon as it was; only the menu
            // and title follow the new screen.
            case ReplaceOnContainer: {
                final Screen screen = navigation.getEntry().getItem();
                handleMenuAndTitle(screen);
                break;
            }
        }
        return NavigationResult.Ok;
    }

    @Override
    public void reapplyToCurrentState(final NavigationState<Screen> navigationState) {
        final Node<StackEntry<Screen>> currentStackEntry = navigationState.getCurrentNode();
        if (currentStackEntry != null) {
            Screen screen = currentStackEntry.getData().getItem();
            if(!screen.getView().isTransparent()) {
                handleMenuAndTitle(screen);
            } else {
                //Трансперентный скрин показывается поверх основного скрина и если именно он
                //находится в состоянии навигатора,
                //то надо восстановить меню для основного скрина
                final Node<StackEntry<Screen>> parentStackEntry = currentStackEntry.getParent();
                screen = parentStackEntry.getData().getItem();
                handleMenuAndTitle(screen);
            }
            // The icon follows the current node's depth, even when the menu and title came from
            // the parent of a transparent screen.
            if (currentStackEntry.getParent() == null) {
                hideToolbarIconOrSetMenuIcon();
            } else {
                toolbarController.showBackIcon();
                toolbarController.setBackIconToBackArrow();
            }
        }
    }

    /**
     * The view is handed the action bar as well. The menu resource and controller are stored on
     * the activity before invalidateOptionsMenu asks Android to rebuild the options menu, so the
     * rebuild sees the new screen's values.
     */
    private void handleMenuAndTitle(final Screen screen) {
        final AndroidView screenView = screen.getView();
        screenView.setActionBar(actionBar);
        activity.setMenuResourceId(screenView.getMenuResourceId());
        activity.setMenuController(screenView);
        activity.invalidateOptionsMenu();
        actionBar.setTitle(screenView.getTitle());
    }

    /**
     * Picks the icon for a root screen. In a ContainerActivity the icon stays visible: it is a
     * menu icon when exactly one module has been started, and a back arrow otherwise, e.g. with
     * two started modules. In any other MenuActivity the icon is hidden.
     */
    private void hideToolbarIconOrSetMenuIcon() {
        if (this.activity instanceof ContainerActivity) {
            toolbarController.showBackIcon();
            if (((ContainerActivity) activity).getStartedModulesCount() == 1) {
                toolbarController.setBackIconToMenu();
            } else {
                toolbarController.setBackIconToBackArrow();
            }
        } else {
            toolbarController.hideBackIcon();
        }
    }
}
