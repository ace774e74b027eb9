/*
 * Wraps a generic Router of Screen items so subclasses navigate by screen class instead of by
 * instance. Each forward, replace, replaceOnContainer and setRoot call asks the ScreenModule to
 * assemble a fresh Screen for the class, attaches the optional arguments, then hands it to the
 * matching Router operation. The constructor registers a ScreenNavigationOperator on the router,
 * and further operators can be appended or inserted with addOperatorBeforeAll. setModule must run
 * before any of the assembling calls.
 */
package com.elberex.screens.routing;

import com.elberex.router.Router;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;

import javax.annotation.Nullable;

public abstract class RouterWrapper implements RouterInterface {

    protected final Router<Screen> router;

    /**
     * Assigned only through setModule; the assembling navigation methods dereference it, so it
     * must be set first.
     */
    protected ScreenModule module;

    public RouterWrapper(Router<Screen> router) {
        this.router = router;
        this.router.addOperator(new ScreenNavigationOperator());
    }

    public void setModule(ScreenModule module) {
        this.module = module;
    }

    public void addRouterNavigationOperator(NavigationOperator<Screen> operator) {
        router.addOperator(operator);
    }
    public void addRouterNavigationOperatorToTop(NavigationOperator<Screen> operator) {
        router.addOperatorBeforeAll(operator);
    }

    protected void forward(Class<? extends Screen> key) {
        forward(key, null);
    }

    /**
     * A null arguments value is passed through to setArguments unchanged, which is what the
     * one-argument overload does.
     */
    protected void forward(Class<? extends Screen> key, ScreenArguments arguments) {
        Screen item = module.assembleScreen(key);
        item.setArguments(arguments);
        router.forward(item);
    }

    protected void addMarkToCurrentScreen(String mark) {
        router.addMark(mark);
    }

    /**
     * Pops only when the current screen reports it can go back; otherwise the press is ignored and
     * the stack stays as it is.
     */
    public void back() {
        if (router.getCurrentItem().canGoBack()) {
            router.back();
        }
    }

    protected void back(String mark) {
        router.back(mark);
    }

    protected void replace(Class<? extends Screen> key) {
        replace(key, null);
    }

    protected void replace(Class<? extends Screen> key, ScreenArguments arguments) {
        Screen item = module.assembleScreen(key);
        item.setArguments(arguments);
        router.replace(item);
    }

    protected void replaceOnContainer(Class<? extends Screen> key) {
        replaceOnContainer(key, null);
    }

    protected void replaceOnContainer(Class<? extends Screen> key, ScreenArguments arguments) {
        Screen item = module.assembleScreen(key);
        item.setArguments(arguments);
        router.replaceOnContainer(item);
    }

    protected void setRoot(Class<? extends Screen> key) {
        setRoot(key, null);
    }

    protected void setRoot(Class<? extends Screen> key, ScreenArguments arguments) {
        Screen item = module.assembleScreen(key);
        item.setArguments(arguments);
        router.setNewRoot(item);
    }

    public void reapplyOperatorsToCurrentState() {
        router.reapplyAllOperatorsToCurrentState();
    }

    public int getLength() {
        return router.getLength();
    }

    /**
     * These lifecycle relays skip the call when the router has no current item, so they can be
     * invoked on an empty stack.
     */
    public void callShowedOnCurrentScreen() {
        if (router.getCurrentItem() != null) {
            router.getCurrentItem().showed();
        }
    }

    public void callHidedOnCurrentScreen() {
        if (router.getCurrentItem() != null) {
            router.getCurrentItem().hided();
        }
    }

    public void callDestroyOnCurrentScreen() {
        if (router.getCurrentItem() != null) {
            router.getCurrentItem().destroy();
        }
    }

    @Nullable
    public Screen getCurrentScreen() {
         return router.getCurrentItem();
    }

    protected void setArgumentsToCurrentScreen(ScreenArguments args) {
        getCurrentScreen().setArguments(args);
    }

    public abstract void startMainScreen();
}
