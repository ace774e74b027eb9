/*
 * Binds the discover search presenter, its Android view and a generic interactor into one screen
 * routed by the discover router, with all three parts supplied by injection.
 */
package com.elberex.discover.screens.search;

import com.elberex.discover.DiscoverRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class DiscoverSearchAndroidScreen extends Screen<DiscoverRouter, DiscoverSearchPresenter, DiscoverSearchAndroidView, Interactor, ScreenArguments> {

    @Inject
    public DiscoverSearchAndroidScreen(DiscoverSearchPresenter presenter, DiscoverSearchAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }
}
