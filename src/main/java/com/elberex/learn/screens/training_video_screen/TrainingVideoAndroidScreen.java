/*
 * Assembles the training video screen with keepScreenOn and lockNavigationDrawer enabled through
 * ScreenOptions, and hands back presses to the presenter.
 */
package com.elberex.learn.screens.training_video_screen;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(keepScreenOn = OptionValue.ENABLED,
        lockNavigationDrawer = OptionValue.ENABLED)
public class TrainingVideoAndroidScreen extends
        Screen<LearnAndroidRouter, TrainingVideoPresenter, TrainingVideoAndroidView, TrainingVideoInteractor, TrainingVideoScreenArguments> {

    @Inject
    public TrainingVideoAndroidScreen(TrainingVideoPresenter presenter, TrainingVideoAndroidView view, TrainingVideoInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Calls the presenter's goBack and then returns false, the opposite of PdfAndroidScreen, which
     * returns true.
     */
    @Override
    public boolean canGoBack() {
        getPresenter().goBack();
        return false;
    }
}
