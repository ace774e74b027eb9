/*
 * Wires the popup shown at the end of the interaction video from an injected presenter, view and
 * interactor, typed by the learn router and the interaction video arguments. It locks the
 * navigation drawer but, unlike the video screen, does not keep the display on.
 */
package com.elberex.learn.screens.interaction.popup_on_video_end;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.interaction.video.InteractionVideoScreenArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(lockNavigationDrawer = OptionValue.ENABLED)
public class InteractionVideoPopupAndroidScreen extends Screen<
        LearnAndroidRouter,
        InteractionVideoPopupPresenter,
        InteractionVideoPopupAndroidView,
        InteractionVideoPopupInteractor,
        InteractionVideoScreenArguments> {

    @Inject
    public InteractionVideoPopupAndroidScreen(final InteractionVideoPopupPresenter presenter,
                                              final InteractionVideoPopupAndroidView view,
                                              final InteractionVideoPopupInteractor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack() {
        // Back is refused; the view's continue button reports to the presenter instead.
        return false;
    }
}
