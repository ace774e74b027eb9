/*
 * Generic base presenter that stores the view, router, interactor, owning screen and typed
 * arguments injected through setters, and forwards disposables to the owning screen. The four
 * lifecycle hooks are empty here so subclasses override only the ones they need.
 */
package com.elberex.screens.types.base.presenter;

import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.disposables.Disposable;

public class Presenter<ROUTER extends RouterWrapper, VIEW extends AndroidView, INTERACTOR extends Interactor, ARGUMENTS extends ScreenArguments> {

    private VIEW view;
    private ROUTER router;
    private INTERACTOR interactor;
    private Screen screen;
    private ARGUMENTS arguments;

    public VIEW getView() {
        return view;
    }

    public void setView(VIEW view) {
        this.view = view;
    }

    public ROUTER getRouter() {
        return router;
    }

    public void setRouter(ROUTER router) {
        this.router = router;
    }

    public INTERACTOR getInteractor() {
        return interactor;
    }

    public void setInteractor(INTERACTOR interactor) {
        this.interactor = interactor;
    }

    public ARGUMENTS getArguments() {
        return arguments;
    }

    public void setArguments(ARGUMENTS arguments) {
        this.arguments = arguments;
    }

    /**
     * Needs setScreen to have run first, since the disposable is passed straight to the screen's
     * addDisposable.
     */
    public void addDisposable(Disposable disposable) {
        getScreen().addDisposable(disposable);
    }

    protected Screen getScreen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    /**
     * No-op hooks; subclasses override them to react to the view being created, shown, hidden or
     * destroyed.
     */
    public void viewCreated() {
    }

    public void showed() {
    }

    public void hided() {
    }

    public void destroy() {
    }
}
