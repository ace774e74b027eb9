/*
 * Builds the phone change-password screen from the shared presenter, view and interactor, and
 * keeps the navigation drawer locked while it is shown. It is wired the same way as
 * ProfileEditTabletScreen; the phone behaviour comes from the view's injected isTablet flag.
 */
package com.elberex.profile.screens.edit

import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions
import javax.inject.Inject

@ScreenOptions(
    lockNavigationDrawer = OptionValue.ENABLED
)
class ProfileEditPhoneScreen @Inject constructor(
    presenter: EditPasswordPresenter,
    view: EditPasswordAndroidView,
    interactor: EditPasswordInteractor
) : Screen<ProfileAndroidRouter, EditPasswordPresenter, EditPasswordAndroidView, EditPasswordInteractor, ScreenArguments>(
    presenter, view, interactor
)
