/*
 * Assembles the drag-and-drop interaction test from its presenter, view and interactor, with the
 * action bar off, the screen kept awake and the navigation drawer locked.
 */
package com.elberex.learn.screens.interaction.dnd;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.TestInteractionScreenArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(hasActionBar = OptionValue.DISABLED, keepScreenOn = OptionValue.ENABLED, lockNavigationDrawer = OptionValue.ENABLED)
public class TrainingVideoTestDndAndroidScreen extends Screen<LearnAndroidRouter, TrainingVideoTestDndPresenter, TrainingVideoTestDndAndroidView, TrainingVideoTestDndInteractor, TestInteractionScreenArguments> {

    @Inject
    public TrainingVideoTestDndAndroidScreen(TrainingVideoTestDndPresenter presenter, TrainingVideoTestDndAndroidView view, TrainingVideoTestDndInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Always false, so leaving this screen is left to the presenter's continue and back handlers,
     * which the view reaches through its buttons, dialogs and exit icon.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }
}
