/*
 * Wires the empty placeholder presenter, view and a plain interactor into one screen, so the
 * injector can build it and hand it to the screen framework.
 */
package com.elberex.info.screens.empty;

import com.elberex.info.InfoRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class EmptyStubScreen extends Screen<InfoRouter, EmptyPresenter, EmptyStubView, Interactor, ScreenArguments> {

    @Inject
    public EmptyStubScreen(EmptyPresenter presenter, EmptyStubView view, Interactor interactor) {
        super(presenter, view, interactor);
    }
}
