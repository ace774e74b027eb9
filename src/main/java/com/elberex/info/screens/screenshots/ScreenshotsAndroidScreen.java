/*
 * Wires the screenshots presenter, view and interactor into one screen through the injected
 * constructor and hands them to the base Screen unchanged, adding no behaviour of its own.
 */
package com.elberex.info.screens.screenshots;

import com.elberex.info.InfoAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

public class ScreenshotsAndroidScreen extends Screen<InfoAndroidRouter, ScreenshotsPresenter, ScreenshotsAndroidView, ScreenshotsInteractor, ScreenArguments> {

    @Inject
    public ScreenshotsAndroidScreen(ScreenshotsPresenter presenter, ScreenshotsAndroidView view, ScreenshotsInteractor interactor) {
        super(presenter, view, interactor);
    }

}
