/*
 * Pager screen for attestation that chooses its pages: tests and interviews always, plus the
 * competencies list when the presenter reports that module as available.
 */
package com.elberex.attestation.screens.attestation

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.competencies.competencies_list.CompetenciesListScreen
import com.elberex.attestation.screens.interviews.list.InterviewAndroidScreen
import com.elberex.attestation.screens.tests.list.TestsScreen
import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

public class AttestationHomeScreen @Inject constructor(
    presenter: AttestationHomePresenter,
    view: AttestationHomeView,
    interactor: Interactor
) : PagerAndroidScreen<AttestationAndroidRouter, AttestationHomePresenter, AttestationHomeView, Interactor, ScreenArguments>(
    presenter,
    view,
    interactor
) {

    companion object {
        /**
         * These indices match the order of the arrays below. competenciesPosition (2) only refers
         * to a page when the three-page array is used; when competencies are unavailable there are
         * only pages 0 and 1.
         */
        const val testPosition = 0
        const val surveyPosition = 1
        const val competenciesPosition = 2
    }

    /**
     * The order of the classes fixes each page's index, so it must stay in step with the position
     * constants above.
     */
    override fun getScreenClasses(): Array<Class<out Screen<*,*,*,*,*>>> = if (presenter.isCompetenciesAvailable()) {
        arrayOf(TestsScreen::class.java, InterviewAndroidScreen::class.java, CompetenciesListScreen::class.java)
    } else {
        arrayOf(TestsScreen::class.java, InterviewAndroidScreen::class.java)
    }
}
