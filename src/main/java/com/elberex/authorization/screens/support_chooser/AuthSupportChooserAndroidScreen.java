/*
 * Adapts the shared support chooser screen for the authorization flow. The injected presenter,
 * view and interactor are handed to the parent constructor unchanged, so all behaviour comes from
 * the parent. Only the annotation differs: it turns the action bar off and locks the screen to
 * portrait.
 */
package com.elberex.authorization.screens.support_chooser;

import com.elberex.core.screens.support_chooser.SupportChooserAndroidScreen;
import com.elberex.core.screens.support_chooser.SupportChooserAndroidView;
import com.elberex.core.screens.support_chooser.SupportChooserPresenter;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

@ScreenOptions(hasActionBar = OptionValue.DISABLED, forcePortrait = OptionValue.ENABLED)
public class AuthSupportChooserAndroidScreen extends SupportChooserAndroidScreen {
    @Inject
    public AuthSupportChooserAndroidScreen(SupportChooserPresenter presenter,
                                           SupportChooserAndroidView view,
                                           Interactor interactor) {
        super(presenter, view, interactor);
    }
}
