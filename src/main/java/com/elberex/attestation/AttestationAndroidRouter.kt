/*
 * Maps each attestation, interview and competency navigation request onto the screen stack
 * inherited from CommonTestRouter. Each start method opens a screen class together with its
 * argument object through forward or replace, and back calls target a mark string. Two marks are
 * the shared state between methods. HOME_SCREEN tags whichever screen acts as home, and
 * TESTS_DETAILS_SCREEN tags both test and competency details screens, so later back calls land on
 * whatever the earlier start methods marked. handleModuleArguments turns an external category,
 * action and id request into one of these sequences.
 */
package com.elberex.attestation

import com.elberex.attestation.screens.attestation.AttestationHomeScreen
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.attestation.screens.competencies.competencies_answers.CompetenciesAnswersArguments
import com.elberex.attestation.screens.competencies.competencies_answers.CompetenciesAnswersScreen
import com.elberex.attestation.screens.competencies.competencies_answers_grid.CompetenciesAnswersGridArguments
import com.elberex.attestation.screens.competencies.competencies_answers_grid.CompetenciesAnswersGridScreen
import com.elberex.attestation.screens.competencies.competencies_result.CompetenciesResultScreen
import com.elberex.attestation.screens.competencies.competencies_result_details.CompetenciesResultDetailsArguments
import com.elberex.attestation.screens.competencies.competencies_result_details.CompetenciesResultDetailsScreen
import com.elberex.attestation.screens.competencies.competencies_result_details.CompetencyFilter
import com.elberex.attestation.screens.competencies.competency_process.CompetencyProcessArg
import com.elberex.attestation.screens.competencies.competency_process.CompetencyProcessScreen
import com.elberex.attestation.screens.competencies.competenies_details.CompetenciesDetailsWrapperScreen
import com.elberex.attestation.screens.competencies.process_alert.CompetencyProcessAlertAndroidScreen
import com.elberex.attestation.screens.interviews.details.InterviewDetailsAndroidScreen
import com.elberex.attestation.screens.interviews.details.InterviewDetailsArguments
import com.elberex.attestation.screens.interviews.list.InterviewAndroidScreen
import com.elberex.attestation.screens.interviews.process.InterviewProcessScreen
import com.elberex.attestation.screens.interviews.result.InterviewResultAndroidScreen
import com.elberex.attestation.screens.interviews.result.InterviewResultArguments
import com.elberex.attestation.screens.tests.answers.TestAnswersAndroidScreen
import com.elberex.attestation.screens.tests.answers.TestAnswersArguments
import com.elberex.attestation.screens.tests.details.TestDetailsAndroidScreen
import com.elberex.attestation.screens.tests.details.TestDetailsArguments
import com.elberex.attestation.screens.tests.final_details.TestFinalDetailsAndroidScreen
import com.elberex.attestation.screens.tests.final_details.TestFinalDetailsArguments
import com.elberex.attestation.screens.tests.process.AttestationAndroidScreen
import com.elberex.attestation.screens.tests.process_alert.TestProcessAlertAndroidScreen
import com.elberex.attestation.screens.tests.process_alert.TestProcessAlertArguments
import com.elberex.attestation.screens.tests.results.TestResultAndroidScreen
import com.elberex.attestation.screens.tests.results.TestResultArguments
import com.elberex.finaltest.routing.CommonTestRouter
import com.elberex.finaltest.screens.common_test.TestArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

class AttestationAndroidRouter(router: Router<Screen<*, *, *, *, *>>) : CommonTestRouter(router) {
    companion object {
        /**
         * Mark strings attached through addMarkToCurrentScreen and used as back targets;
         * TESTS_DETAILS_SCREEN is also put on competency details screens, not only on test
         * details.
         */
        const val HOME_SCREEN = "home"
        const val TESTS_DETAILS_SCREEN = "tests_details"
    }

    /**
     * Resets to the home screen and marks it, so goBackToHome and goBackToRootTests have a target;
     * startInterviewScreen relies on this leaving AttestationHomeScreen as the current screen.
     */
    override fun startMainScreen() {
        setRoot(AttestationHomeScreen::class.java)
        addMarkToCurrentScreen(HOME_SCREEN)
    }

    /**
     * Marked after forward so goBackToTestDetails and startCompetencyProcessScreen can return
     * here; replaceTestDetailsScreen adds no such mark.
     */
    fun startTestDetailsScreen(id: Int) {
        forward(TestDetailsAndroidScreen::class.java, TestDetailsArguments(id))
        addMarkToCurrentScreen(TESTS_DETAILS_SCREEN)
    }

    fun replaceTestDetailsScreen(id: Int) {
        replace(TestDetailsAndroidScreen::class.java, TestDetailsArguments(id))
    }

    fun startTestFinalDetailsScreen(id: Int, best: Boolean) {
        forward(TestFinalDetailsAndroidScreen::class.java, TestFinalDetailsArguments(id, best))
    }

    fun startTestProcessAlertScreen(id: Int) {
        forward(TestProcessAlertAndroidScreen::class.java, TestProcessAlertArguments(id))
    }

    fun startTestProcessScreen(id: Int) {
        forward(AttestationAndroidScreen::class.java, TestArguments(id))
    }

    override fun startTestResultScreen(id: Int, isTimeOver: Boolean) {
        forward(TestResultAndroidScreen::class.java, TestResultArguments(id, isTimeOver))
    }

    /**
     * Short form for callers without timing information: isTimeOver is passed as false.
     */
    override fun startTestResultScreen(id: Int) {
        startTestResultScreen(id, false)
    }

    /**
     * The cast needs startMainScreen to have made AttestationHomeScreen current straight away,
     * otherwise it throws; the interview list is shown inside the home view rather than opened
     * through forward.
     */
    fun startInterviewScreen() {
        startMainScreen()
        (currentScreen as AttestationHomeScreen).view.show(InterviewAndroidScreen::class.java)
    }

    fun startInterviewDetailsScreen(id: Int) {
        forward(InterviewDetailsAndroidScreen::class.java, InterviewDetailsArguments(id))
    }

    fun replaceInterviewDetailsScreen(id: Int) {
        replace(InterviewDetailsAndroidScreen::class.java, InterviewDetailsArguments(id))
    }

    fun startInterviewProcessScreen(id: Int) {
        forward(InterviewProcessScreen::class.java, TestArguments(id))
    }

    /**
     * Argument order differs from the method's: (5, true, 2) becomes TestAnswersArguments(5, 2,
     * true), that is id, position, showBest.
     */
    fun startTestFinalDetailsAnswer(id: Int, showBest: Boolean, position: Int) {
        forward(TestAnswersAndroidScreen::class.java, TestAnswersArguments(id, position, showBest))
    }

    fun startInterviewResultScreen(name: String) {
        forward(InterviewResultAndroidScreen::class.java, InterviewResultArguments(name))
    }

    fun goBackToHome() {
        back(HOME_SCREEN)
    }

    override fun goBackToRootTests() {
        goBackToHome()
    }

    /**
     * Competency details screens share the TESTS_DETAILS_SCREEN mark, so this also returns to
     * them; the mark of the current node after back decides whether the fallback runs.
     */
    fun goBackToTestDetails() {
        back(TESTS_DETAILS_SCREEN)
        // No details screen in the stack: fall back to the tests root
        if (router.currentItemNode?.data?.mark != TESTS_DETAILS_SCREEN) {
            goBackToRootTests()
        }
    }

    /**
     * Only the action "show" opens a details screen; other actions, and categories other than
     * interviews, tests and competencies, add nothing. With isSkipHomeScreen, the details screen
     * replaces the current one and takes the HOME_SCREEN mark, so home-bound back calls stop at
     * it. Example: category tests, skip true, show, id 7 gives TestDetails(7) marked HOME_SCREEN
     * but not TESTS_DETAILS_SCREEN, so goBackToTestDetails falls through to back(HOME_SCREEN) and
     * lands on that same screen.
     */
    fun handleModuleArguments(arguments: AttestationModuleArguments) {
        if (arguments.category == "interviews") {
            // Runs before the action is checked, so even an unmatched action still resets to home
            // with the interview list shown; in skip mode the details screen then replaces that
            // home screen.
            startInterviewScreen()
            if (arguments.isSkipHomeScreen) {
                when (arguments.action) {
                    "show" -> {
                        replaceInterviewDetailsScreen(arguments.id)
                        addMarkToCurrentScreen(HOME_SCREEN)
                    }
                }
            } else {
                when (arguments.action) {
                    "show" -> startInterviewDetailsScreen(arguments.id)
                }
            }

        } else if (arguments.category == "tests") {
            if (arguments.isSkipHomeScreen) {
                when (arguments.action) {
                    "show" -> {
                        replaceTestDetailsScreen(arguments.id)
                        addMarkToCurrentScreen(HOME_SCREEN)
                    }
                    else -> {
                    }
                }
            } else {
                when (arguments.action) {
                    "show" -> startTestDetailsScreen(arguments.id)
                    else -> {
                    }
                }
            }
        } else if (arguments.category == "competencies") {
            if (arguments.isSkipHomeScreen) {
                when (arguments.action) {
                    "show" -> {
                        replaceCompetencyDetailsScreen(arguments.id)
                        addMarkToCurrentScreen(HOME_SCREEN)
                    }
                    else -> {
                    }
                }
            } else {
                when (arguments.action) {
                    "show" -> startCompetencyDetailsScreen(arguments.id)
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Takes the TESTS_DETAILS_SCREEN mark, so goBackToTestDetails and startCompetencyProcessScreen
     * treat competency details like test details.
     */
    fun startCompetencyDetailsScreen(id: Int) {
        forward(
            CompetenciesDetailsWrapperScreen::class.java,
            CompetenciesArguments(id)
        )
        addMarkToCurrentScreen(TESTS_DETAILS_SCREEN)
    }

    /**
     * Unlike startCompetencyDetailsScreen, no mark is added here; handleModuleArguments marks the
     * result as HOME_SCREEN itself.
     */
    fun replaceCompetencyDetailsScreen(id: Int) {
        replace(
            CompetenciesDetailsWrapperScreen::class.java,
            CompetenciesArguments(id)
        )
    }

    //Competencies
    fun startCompetencyResultScreen(id: Int) {
        forward(
            CompetenciesResultScreen::class.java,
            CompetenciesArguments(id)
        )
    }

    /**
     * Callers that omit the filter get CompetencyFilter.Best.
     */
    fun startCompetencyResultDetailsScreen(id: Int, filter: CompetencyFilter = CompetencyFilter.Best) {
        forward(
            CompetenciesResultDetailsScreen::class.java,
            CompetenciesResultDetailsArguments(
                id,
                filter
            )
        )
    }

    fun startCompetencyAnswersGridScreen(id: Int) {
        forward(
            CompetenciesAnswersGridScreen::class.java,
            CompetenciesAnswersGridArguments(id)
        )
    }

    fun startCompetencyAnswersScreen(id: Int, position: Int) {
        forward(
            CompetenciesAnswersScreen::class.java,
            CompetenciesAnswersArguments(id, position)
        )
    }

    /**
     * Goes back to the details-marked screen first, so the process screen opens above details
     * rather than above screens pushed after it, such as the process alert.
     */
    fun startCompetencyProcessScreen(id: Int) {
        back(TESTS_DETAILS_SCREEN)
        forward(CompetencyProcessScreen::class.java, CompetencyProcessArg(id))
    }

    /**
     * The alert takes the same CompetenciesArguments as the details and result screens, carrying
     * only the competency id.
     */
    fun startCompetencyProccesAlertScreen(id: Int) {
        forward(
            CompetencyProcessAlertAndroidScreen::class.java,
            CompetenciesArguments(id)
        )
    }
}
