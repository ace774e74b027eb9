/*
 * Places screen views into the activity's layout as navigation happens. Opaque screens go into
 * container, which is left holding one screen view. Transparent screens are stacked in
 * transparentContainer, drawn over it, with the newest last. A view is built with initAndroidView
 * only the first time it is shown, and its presenter's viewCreated runs just after that first
 * build is added to a container. The current node of the state passed in is treated as the screen
 * being left, and its parents as the screens beneath it.
 */
package com.elberex.screens.android.app.operators;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.container.ContainerScreen;
import com.elberex.screens.types.base.presenter.Presenter;

public class AndroidScreenNavigationOperator implements NavigationOperator<Screen> {

    private final ViewGroup container;
    private final ViewGroup transparentContainer;
    private final View progress;
    private final Activity activity;

    public AndroidScreenNavigationOperator(ViewGroup transparentContainer, ViewGroup container, View progress, Activity activity) {
        this.transparentContainer = transparentContainer;
        this.container = container;
        this.progress = progress;
        this.activity = activity;
    }

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> newState, Navigation<Screen> navigation) {

        switch (key) {
            case NewRoot: {
                // The root replaces everything in the main container. The transparent overlay is
                // cleared as well.
                this.container.removeAllViews();
                this.transparentContainer.removeAllViews();
                final StackEntry<Screen> entry = navigation.getEntry();
                final Screen screen = entry.getItem();
                final Presenter screenPresenter = screen.getPresenter();
                final AndroidView androidView = screen.getView();
                boolean isNewRoot = false;
                // A view kept from an earlier visit is reused as built: it is added again, but
                // viewCreated is not repeated.
                if(!androidView.isConstructed()) {
                    androidView.initAndroidView(this.container, this.progress, this.activity);
                    isNewRoot  = true;
                }
                androidView.addToContainer(this.container);
                if(isNewRoot){
                    // viewCreated runs only after addToContainer, so the presenter starts with its
                    // view already in the layout.
                    screenPresenter.viewCreated();
                }
                break;
            }
            case ReplaceOnContainer: {
                final Screen currentScreen = this.getCurrentScreenOrNull(newState);
                if(null != currentScreen
                        && currentScreen instanceof ContainerScreen) {
                    final Screen screen = navigation.getEntry().getItem();
                    ((ContainerScreen)currentScreen).showScreen(screen);
                }
                break;
            }
            case Back: {
                final Screen stackScreen = this.getCurrentScreenOrNull(newState);
                if (stackScreen != null) {
                    AndroidView currentScreenView = stackScreen.getView();
                    // Leaving a transparent screen only lifts it off the overlay; the opaque
                    // screen beneath it stays in container untouched.
                    if (currentScreenView.isTransparent()) {
                        this.transparentContainer.removeView(currentScreenView.getRoot());
                    } else {
                        this.container.removeAllViews();
                        Node<StackEntry<Screen>> previousStackEntry = newState.getCurrentNode().getParent();
                        if(previousStackEntry != null) {
                            AndroidView previousScreenView = previousStackEntry.getData().getItem().getView();
                            //Если предыдущий экран транспарентный,
                            //то он отрисовывается поверх своего родительского экрана
                            if (previousScreenView.isTransparent()) {
                                // The transparent view may still be attached from before, and
                                // Android's addView throws if a child already has a parent, so it
                                // is re-added only when detached.
                                if (previousScreenView.getRoot().getParent() == null) {
                                    this.transparentContainer.addView(previousScreenView.getRoot());
                                }
                                // The opaque screen under the transparent one is the view that
                                // goes into the main container.
                                previousStackEntry = previousStackEntry.getParent();
                                if (previousStackEntry != null) {
                                    previousScreenView = previousStackEntry.getData().getItem().getView();
                                }
                            }
                            previousScreenView.addToContainer(this.container);
                        }
                    }
                }
                break;
            }
            case Forward:
            case Replace: {
                final Screen stackScreen = this.getCurrentScreenOrNull(newState);
                boolean previousScreenIsTransparent = false;
                boolean needSaveTransparentScreen = false;
                if (null != stackScreen) {
                    previousScreenIsTransparent = stackScreen.getView().isTransparent();
                    needSaveTransparentScreen = stackScreen.getView().needSaveTranparent();
                }
                final Screen screen = navigation.getEntry().getItem();
                final Presenter presenter = screen.getPresenter();
                final AndroidView androidView = screen.getView();
                boolean isFirstConstruct = false;
                if(!androidView.isConstructed()) {
                    androidView.initAndroidView(this.container, this.progress, this.activity);
                    isFirstConstruct = true;
                }
                // A transparent screen being left is dropped from the overlay unless it asks to be
                // kept; the last overlay child is removed as its view.
                if(previousScreenIsTransparent && !needSaveTransparentScreen) {
                    final int transparentChildCount = this.transparentContainer.getChildCount();
                    if (transparentChildCount > 0) {
                        this.transparentContainer.removeViewAt(transparentChildCount - 1);
                    }
                }
                // An opaque new screen takes the container alone. A transparent one goes onto the
                // overlay, so the screen in container stays visible beneath it.
                if(!androidView.isTransparent()) {
                    androidView.addToContainer(this.container);
                    // The new view was just appended last, and every older child is meant to go.
                    // Removing from the last old view backwards keeps the remaining indices valid.
                    for(int i = this.container.getChildCount() - 2; i >= 0; i--) {
                        // For example, two old views plus the new one give a count of 3, so i runs
                        // 1 then 0, and only the new view remains, at index 0.
                        this.container.removeViewAt(i);
                    }
                } else {
                    androidView.addToContainer(this.transparentContainer);
                }
                if(isFirstConstruct){
                    presenter.viewCreated();
                }

                break;

            }
            case BackToMark: {
                final Screen stackScreen = this.getCurrentScreenOrNull(newState);
                if (stackScreen != null) {
                    AndroidView currentScreenView = stackScreen.getView();
                    if(currentScreenView.isTransparent()) {
                        this.transparentContainer.removeView(currentScreenView.getRoot());
                    }
                    this.container.removeAllViews();
                    Screen markScreen;
                    StackEntry<Screen> stackEntry = navigation.getEntry();
                    if(null != stackEntry) {
                        markScreen = stackEntry.getItem();
                    } else {
                        // Without an entry, the mark falls back to the root of the stack.
                        markScreen = newState.getRoot().getData().getItem();
                    }
                    AndroidView markScreenView = markScreen.getView();
                    //если целевой экран является транспарентным,
                    //то его нужно отрисовать быше основного экрана
                    if(markScreenView.isTransparent()) {
                        this.transparentContainer.addView(markScreenView.getRoot());
                        // A transparent target needs an opaque screen under it, so the screen
                        // above it in the stack is looked up and drawn in container instead.
                        final Node<StackEntry<Screen>> parentStackEntry = this.findParentInState(newState, markScreen);
                        if(null != parentStackEntry) {
                            markScreenView = parentStackEntry.getData().getItem().getView();
                        }
                    }
                    markScreenView.addToContainer(this.container);
                }
                break;
            }
        }
        return NavigationResult.Ok;
    }

    /**
     * Walks from the current node toward the root until a node's screen equals the given one, and
     * returns that node's parent. Example: with A, B, C from root to current and screen B, it
     * checks C, then B, and returns A. If the walk runs off the top or meets a node without data,
     * it returns that null or dataless node. A null current node gives null.
     */
    private Node<StackEntry<Screen>> findParentInState(final NavigationState<Screen> navigationState, final Screen screen) {
        Node<StackEntry<Screen>> root = navigationState.getCurrentNode();
        boolean isFinish = root == null || root.getData() == null;
        if(isFinish) {
            return root;
        }
        boolean isFound = root.getData().getItem().equals(screen);
        while (!isFinish && !isFound) {
            root = root.getParent();
            isFinish = root == null || root.getData() == null;
            if(!isFinish) {
                isFound = root.getData().getItem().equals(screen);
            }
        }
        return isFound ? root.getParent() : root;
    }

    /**
     * Returns null when there is no current node or it has no data, so callers treat an empty
     * stack as having no screen.
     */
    private Screen getCurrentScreenOrNull(final NavigationState<Screen> state) {
        final Node<StackEntry<Screen>> currentStackEntry = state.getCurrentNode();
        if (currentStackEntry != null && currentStackEntry.getData() != null) {
            return currentStackEntry.getData().getItem();
        }
        return null;
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Screen> navigationState) {

    }
}
