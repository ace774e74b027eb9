/*
 * Wires the main discovery presenter, its view and an interactor into a Screen typed with the
 * discovery router and plain screen arguments; the constructor only passes them to the base class.
 */
package com.elberex.discover.screens.main;

import com.elberex.discover.DiscoverRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class DiscoverMainAndroidScreen extends Screen<DiscoverRouter, DiscoverMainPresenter, DiscoverMainAndroidView, Interactor, ScreenArguments> {

    @Inject
    public DiscoverMainAndroidScreen(DiscoverMainPresenter presenter, DiscoverMainAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

}
