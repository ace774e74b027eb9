/*
 * Wires the think popup shown before a question from an injected presenter, view and interactor,
 * typed by the learn router and the video popup arguments the presenter reads. Its screen options
 * keep the display on and lock the navigation drawer.
 */
package com.elberex.learn.screens.interaction.popup_on_question_start;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.VideoPopupScreenArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(keepScreenOn = OptionValue.ENABLED, lockNavigationDrawer = OptionValue.ENABLED)
public class TrainingVideoThinkPopupAndroidScreen extends Screen<
        LearnAndroidRouter,
        TrainingVideoThinkPopupPresenter,
        TrainingVideoThinkPopupAndroidView,
        TrainingVideoThinkPopupInteractor,
        VideoPopupScreenArguments> {

    @Inject
    public TrainingVideoThinkPopupAndroidScreen(final TrainingVideoThinkPopupPresenter presenter,
                                                final TrainingVideoThinkPopupAndroidView view,
                                                final TrainingVideoThinkPopupInteractor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack() {
        // Back is refused, so a back press does not close the popup; the start button is what
        // leads on to a test screen.
        return false;
    }
}
