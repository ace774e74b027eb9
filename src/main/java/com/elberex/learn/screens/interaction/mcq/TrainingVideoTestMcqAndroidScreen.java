/*
 * Assembles the multiple-choice presenter, view and interactor into one screen with no action bar,
 * the display kept on and the navigation drawer locked.
 */
package com.elberex.learn.screens.interaction.mcq;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.TestInteractionScreenArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(hasActionBar = OptionValue.DISABLED,
        keepScreenOn = OptionValue.ENABLED,
        lockNavigationDrawer = OptionValue.ENABLED)
public class TrainingVideoTestMcqAndroidScreen extends Screen<
        LearnAndroidRouter,
        TrainingVideoTestMcqPresenter,
        TrainingVideoTestMcqAndroidView,
        TrainingVideoTestMcqInteractor,
        TestInteractionScreenArguments> {

    @Inject
    public TrainingVideoTestMcqAndroidScreen(
            TrainingVideoTestMcqPresenter presenter,
            TrainingVideoTestMcqAndroidView view,
            TrainingVideoTestMcqInteractor interactor
    ) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack() {
        // Returns false unconditionally, so the screen never reports that it can go back. The
        // view's close, continue and dialog buttons are the way out, and each of them routes
        // through the presenter.
        return false;
    }
}
