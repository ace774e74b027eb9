/*
 * Builds the report pages for the progress-learning pager and scrolls to the page asked for in the
 * screen arguments. setArguments stores the requested report id in lastId. getReportList runs from
 * viewCreated, from the view's bindView and from sync. It assembles one ReportsScreen for each
 * report type that the enabled modules allow and hands the list to the view. After the first
 * scroll the id is cleared, so later rebuilds do not jump back to that page.
 */
package com.elberex.myteam.screens.report_progress_learning

import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.reports.ReportsArguments
import com.elberex.myteam.screens.reports.ReportsScreen
import com.elberex.screens.Screen
import com.elberex.screens.types.base.presenter.Presenter

import javax.inject.Inject

class ReportProgressLearningPresenter @Inject constructor(
        private val availabilityProvider: ModuleAvailabilityProvider
): Presenter<MyTeamAndroidRouter, ReportProgressLearningAndroidView, ReportProgressLearningInteractor, ReportProgressLearningScreenArgument>() {

    /**
     * Report type to scroll to; set to -1 once it has been used.
     */
    private var lastId: Int = 0

    override fun viewCreated() {
        super.viewCreated()
        getReportList()
    }

    override fun setArguments(arguments: ReportProgressLearningScreenArgument?) {
        super.setArguments(arguments)

        arguments?.let {
            lastId = it.id
        }
    }

    fun getReportList(){

        // Being offline only hides the progress indicator; the pages are still built.
        if(!interactor.isOnline()){
            getView().fadeOutProgress()
        }

        val module = (screen as ReportProgressLearningScreen).module

        val screensList = arrayListOf<Screen<*, *, *, *, *>>()

        val reportResultEducation = module.assembleScreenUnsafe(ReportsScreen::class.java)
        reportResultEducation.setArguments(ReportsArguments(2, arguments.managerId))
        screensList.add(reportResultEducation)

        // Index the type-3 page takes if the trainings module adds it.
        val reportProgressStartIndex = screensList.size

        if(availabilityProvider.isModuleAvailable("trainings")){

            val reportProgressLearningScreen = module.assembleScreenUnsafe(ReportsScreen::class.java)
            reportProgressLearningScreen.setArguments(ReportsArguments(3, arguments.managerId))
            screensList.add(reportProgressLearningScreen)

        }

        val reportProgressTrainingsIndex = screensList.size

        if(availabilityProvider.isModuleAvailable("evaluations")){

            val reportProgressTests = module.assembleScreenUnsafe(ReportsScreen::class.java)
            reportProgressTests.setArguments(ReportsArguments(4, arguments.managerId))
            screensList.add(reportProgressTests)

            val reportProgressTest = module.assembleScreenUnsafe(ReportsScreen::class.java)
            reportProgressTest.setArguments(ReportsArguments(5, arguments.managerId))
            screensList.add(reportProgressTest)

        }

        // Page index of the report type requested in the arguments
        val idPosition = when(lastId){
            // With all modules on, the pages are types 2, 3, 4 and 5, so the start index is 1 and
            // the trainings index is 2, and id 5 maps to 3; without trainings, id 4 maps to 1.
            3 -> reportProgressStartIndex
            4 -> reportProgressTrainingsIndex
            5 -> reportProgressTrainingsIndex + 1
            else -> -1
        }

        view.setScreens(screensList)

        // Clearing both lastId and the argument id stops a later refresh or re-applied argument
        // from scrolling back to this page.
        if(lastId != -1){
            view.scrollTo(idPosition)
            lastId = -1
            arguments.id = -1
        }

    }


}
