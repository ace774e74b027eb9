/*
 * Joins the support chooser's presenter and view into one screen with a plain interactor and base
 * arguments. It adds nothing beyond the base Screen constructor.
 */
package com.elberex.core.screens.support_chooser;

import com.elberex.core.screens.BaseRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class SupportChooserAndroidScreen
        extends Screen<BaseRouter, SupportChooserPresenter, SupportChooserAndroidView, Interactor, ScreenArguments> {

    @Inject
    public SupportChooserAndroidScreen(
            SupportChooserPresenter presenter,
            SupportChooserAndroidView view,
            Interactor interactor
    ) {
        super(presenter, view, interactor);
    }
}
