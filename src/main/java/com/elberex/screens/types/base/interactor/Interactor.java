/*
 * Holds the Screen it serves and hands any Disposable to that screen; setScreen must run before
 * addDisposable.
 */
package com.elberex.screens.types.base.interactor;

import com.elberex.screens.Screen;

import io.reactivex.disposables.Disposable;

public class Interactor {

    private Screen screen;

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    protected Screen getScreen() {
        return screen;
    }

    public void addDisposable(Disposable disposable) {
        getScreen().addDisposable(disposable);
    }
}
