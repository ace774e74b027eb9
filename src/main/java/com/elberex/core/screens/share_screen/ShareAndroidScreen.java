/*
 * Ties the share screen's presenter, view and interactor together through injection, with
 * RouterWrapper routing and ShareArguments as input.
 */
package com.elberex.core.screens.share_screen;

import com.elberex.screens.Screen;
import com.elberex.screens.routing.RouterWrapper;

import javax.inject.Inject;

public class ShareAndroidScreen  extends Screen<RouterWrapper, SharePresenter, ShareAndroidView, ShareInteractor, ShareArguments> {
    @Inject
    public ShareAndroidScreen(SharePresenter presenter, ShareAndroidView view, ShareInteractor interactor) {
        super(presenter, view, interactor);
    }
}
