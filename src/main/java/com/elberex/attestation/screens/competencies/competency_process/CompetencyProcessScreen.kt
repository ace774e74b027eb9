/*
 * Binds the competency process screen to its presenter, view and interactor, taking all three from
 * the application's assembly, and turns off the action bar through its screen options.
 */
package com.elberex.attestation.screens.competencies.competency_process

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.core.app.BaseApp
import com.elberex.screens.Screen
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions

@ScreenOptions(hasActionBar = OptionValue.DISABLED)
class CompetencyProcessScreen :
    Screen<AttestationAndroidRouter, CompetencyProcessPresenter, CompetencyProcessView, CompetencyProcessInteractor, CompetencyProcessArg>(
        BaseApp.getApplication().assembly.instance(),
        BaseApp.getApplication().assembly.instance(),
        BaseApp.getApplication().assembly.instance()
    )
