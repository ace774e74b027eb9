/*
 * Wires the interaction video player screen from an injected presenter, view and interactor, typed
 * by the learn router and its own arguments, which the end-of-video popup also uses. The display
 * is kept on and the navigation drawer locked, while back handling stays at the base default.
 */
package com.elberex.learn.screens.interaction.video;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(keepScreenOn = OptionValue.ENABLED, lockNavigationDrawer = OptionValue.ENABLED)
public class InteractionVideoAndroidScreen extends Screen<
        LearnAndroidRouter,
        InteractionVideoPresenter,
        InteractionVideoAndroidView,
        InteractionVideoInteractor,
        InteractionVideoScreenArguments> {

    @Inject
    public InteractionVideoAndroidScreen(final InteractionVideoPresenter presenter,
                                         final InteractionVideoAndroidView view,
                                         final InteractionVideoInteractor interactor) {
        super(presenter, view, interactor);
    }
}
