/*
 * Routes navigation for the team module, using isTablet to choose between pushing whole screens
 * with forward, replace or setRoot on phones and filling panes of dual-pane screens on tablets.
 * Many tablet paths inspect the current screen. When it is MyTeamHomeScreen, they take a child by
 * fixed index (employees or materials) and set arguments on that child or its right pane. Report
 * flows push a tablet report screen first and then cast the new current screen to DualPaneScreen,
 * so forward must run before that cast. Most tablet branches do nothing when the current screen is
 * not one of the types they test.
 */
package com.elberex.myteam

import com.elberex.core.data.Category
import com.elberex.core.data.ResultType
import com.elberex.core.data.Reward
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsArguments
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsScreen
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreen
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreenArguments
import com.elberex.core.view.adapters.header_expandable.Status
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.myteam.screens.answers.AnswersAndroidScreen
import com.elberex.myteam.screens.answers.AnswersArgument
import com.elberex.myteam.screens.answers_survey.SurveyAnswerArg
import com.elberex.myteam.screens.answers_survey.SurveyAnswersScreen
import com.elberex.myteam.screens.answers_survey_details.SurveyAnswerDetailsArg
import com.elberex.myteam.screens.answers_survey_details.SurveyAnswerDetailsScreen
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument
import com.elberex.myteam.screens.employee_details.EmployeeDetailsScreen
import com.elberex.myteam.screens.employee_materials.EmployeeMaterialsArg
import com.elberex.myteam.screens.employee_materials.EmployeeMaterialsScreen
import com.elberex.myteam.screens.employees.EmployeesSelectedArgument
import com.elberex.myteam.screens.home.MyTeamHomeArgument
import com.elberex.myteam.screens.home.MyTeamHomeScreen
import com.elberex.myteam.screens.material_details.MaterialDetailsAndroidScreen
import com.elberex.myteam.screens.material_details.MaterialDetailsArgument
import com.elberex.myteam.screens.materials.MaterialsAndroidScreen
import com.elberex.myteam.screens.report_progress_learning.ReportProgressLearningScreen
import com.elberex.myteam.screens.report_progress_learning.ReportProgressLearningScreenArgument
import com.elberex.myteam.screens.report_result_tests.ReportResultTestsScreen
import com.elberex.myteam.screens.reports.ReportsAndroidView
import com.elberex.myteam.screens.reports.ReportsArguments
import com.elberex.myteam.screens.reports.ReportsScreen
import com.elberex.myteam.screens.reports_list.MyTeamReportListScreen
import com.elberex.myteam.screens.tablet.employees.EmployeesAndroidTabletScreen
import com.elberex.myteam.screens.tablet.material_answers.MaterialAnswersScreen
import com.elberex.myteam.screens.tablet.materials.MaterialAndroidTabletScreen
import com.elberex.myteam.screens.tablet.reports_materials.ReportMaterialsArguments
import com.elberex.myteam.screens.tablet.reports_materials.ReportMaterialsTabletScreen
import com.elberex.myteam.screens.tablet.reports_tablet.MyTeamReportListTabletScreen
import com.elberex.myteam.screens.tablet.reports_users.ReportEmployeesArguments
import com.elberex.myteam.screens.tablet.reports_users.ReportEmployeesTabletScreen
import com.elberex.router.Router
import com.elberex.screens.Screen
import com.elberex.screens.android.screen.dualpane.DualPaneScreen

/**
 * Wraps the shared Router. The injected isTablet flag is fixed for the router's lifetime and picks
 * the layout family for every call below.
 */
class MyTeamAndroidRouter(router: Router<Screen<*,*,*,*,*>>,
                          @IsTablet private val isTablet: Boolean) : BaseRouter(router) {

    /**
     * Index of the employees child in MyTeamHomeScreen.screens. getCurrentLeftScreen and the
     * empty-stub and search helpers read it.
     */
    private var EmployeesScreenPosition = 0
    /**
     * Index of the materials child in MyTeamHomeScreen.screens, used by the material-details
     * helpers.
     */
    private val MaterialsScreenPosition = 1

    /**
     * When the home screen is current, this returns the child at EmployeesScreenPosition no matter
     * which child is visible. Otherwise it returns the current screen itself, so callers can test
     * the left-side type with a single is-check.
     */
    private fun getCurrentLeftScreen(): Screen<*, *, *, *, *> {
        val currentScreen = currentScreen
        if (currentScreen is MyTeamHomeScreen) {
            return currentScreen.screens[EmployeesScreenPosition] as Screen<*,*,*,*,*>
        } else {
            return currentScreen as Screen<*,*,*,*,*>
        }
    }

    /**
     * Resets the stack so the home screen is the only root.
     */
    override fun startMainScreen() {
        setRoot(MyTeamHomeScreen::class.java)
    }

    /**
     * Resets to the home screen and then asks it to show the materials page. Tablets get the
     * dual-pane materials list and phones get the single list.
     */
    fun startMaterialsScreen() {
        setRoot(MyTeamHomeScreen::class.java)
        // Re-read after setRoot because setRoot changes which screen is current.
        val currentScreen = currentScreen
        if (currentScreen is MyTeamHomeScreen) {
            (currentScreen).show(if (isTablet) MaterialAndroidTabletScreen::class.java else MaterialsAndroidScreen::class.java)
        }
    }

    /**
     * Passing null arguments empties the right pane of the tablet materials child. On phones that
     * child is never the tablet type, so nothing happens.
     */
    fun showMaterialDetailsEmptyScreen() {
        if (currentScreen is MyTeamHomeScreen) {
            (currentScreen as MyTeamHomeScreen).screens[MaterialsScreenPosition].let {
                if (it is MaterialAndroidTabletScreen) {
                    it.setArgumentsToRight(null)
                }
            }
        }
    }

    /**
     * On a tablet the details replace only the right pane of the materials child and nothing is
     * pushed. On a phone a full details screen is pushed with the same arguments.
     */
    fun startMaterialDetailsScreen(bean: MaterialListBean, managerId: Int) {
        val arguments = MaterialDetailsArgument(bean, managerId)
        if (isTablet) {
            val currentScreen = currentScreen
            if (currentScreen is MyTeamHomeScreen) {
                (currentScreen as MyTeamHomeScreen).screens[MaterialsScreenPosition].let {
                    if (it is MaterialAndroidTabletScreen) {
                        it.setArgumentsToRight(arguments)
                    }
                }
            }
        } else {
            forward(MaterialDetailsAndroidScreen::class.java, arguments)
        }
    }

    /**
     * managerId!! throws when managerId is null, so callers must pass a value here even though the
     * type allows null.
     */
    fun startMaterialDetailsScreenFromReport(bean: MaterialListBean, managerId: Int?) {
        val arguments = MaterialDetailsArgument(bean, managerId!!)
        val currentScreen = getCurrentLeftScreen()
        // Coming from the report list, the list's expanded items, selection and saved state go
        // into the new screen's arguments, so the pushed report-materials screen can rebuild the
        // same left list.
        if (currentScreen is MyTeamReportListTabletScreen) {
            arguments.needUpdate = false
            val reportArguments = currentScreen.presenter.arguments as ReportsArguments
            val rightReportsScreen = currentScreen.right as ReportsScreen
            val reportsData = rightReportsScreen.reportsData
            forward(ReportMaterialsTabletScreen::class.java,
                    ReportMaterialsArguments(reportArguments,
                            reportsData.expanded,
                            reportsData.selected,
                            reportsData.state))
            // After forward, the current screen is the pushed report-materials screen. It is cast
            // to the dual-pane base to fill its right side.
            val screen = this.currentScreen as DualPaneScreen<*, *, *, *, *>
            screen.setArgumentsToRight(arguments)
            // Clears the selection in the report screen that stays on the stack under the new one.
            rightReportsScreen.dropselectedItem()
        } else if (currentScreen is ReportMaterialsTabletScreen) {
            currentScreen.setArgumentsToRight(arguments)
        }
    }

    /**
     * Tablet flow mirrors startMaterialDetailsScreenFromReport, but it reads list state straight
     * from the report view's adapter and its RecyclerView layout manager. needUpdate is set to
     * true here, while the materials flow sets it to false.
     */
    fun startEmployeeDetailsFromReport(employee: EmployeeListBean, headerData: HeaderData, managerId: Int?) {
        if (isTablet) {
            val arguments = EmployeeDetailsArgument(employee, headerData, managerId!!, true, false)
            val currentScreen = getCurrentLeftScreen()
            if (currentScreen is MyTeamReportListTabletScreen) {
                val reportArguments = currentScreen.presenter.arguments as ReportsArguments
                val androidView = currentScreen.right.getView() as ReportsAndroidView
                val expanded = androidView.adapter.expandedItems
                val selected = androidView.adapter.getSelectedItem()
                // LayoutManager.onSaveInstanceState returns a Parcelable snapshot, such as the
                // scroll position, that the next screen can restore. The !! throws if the
                // RecyclerView has no layout manager.
                val state = androidView.recyclerView.layoutManager!!.onSaveInstanceState()
                forward(ReportEmployeesTabletScreen::class.java,
                        ReportEmployeesArguments(reportArguments,
                                expanded,
                                selected,
                                state))
                arguments.needUpdate = true
                val screen = this.currentScreen as DualPaneScreen<*, *, *, *, *>
                screen.setArgumentsToRight(arguments)
                // Drops the adapter selection on the report list left beneath the pushed screen.
                androidView.adapter.setSelected(null)
            } else if (currentScreen is ReportEmployeesTabletScreen) {
                arguments.needUpdate = true
                currentScreen.setArgumentsToRight(arguments)
            }
        } else {
            // On phones this falls through to the ordinary details push. managerId!! throws on
            // null here as well.
            startEmployeeDetailsScreen(employee, headerData, managerId!!)
        }
    }

    /**
     * The two boolean flags are false and true here, against true and true in
     * startEmployeeDetailsScreen. On a tablet the safe call skips the update when the employees
     * screen has no right pane.
     */
    fun startManagerDetailsScreen(employee: EmployeeListBean, headerData: HeaderData, previousManagerId: Int) {
        val arguments = EmployeeDetailsArgument(employee, headerData, previousManagerId, false, true)
        if (isTablet) {
            val screen = getCurrentLeftScreen()
            if (screen is EmployeesAndroidTabletScreen) {
                screen.right?.setArguments(arguments)
            }
        } else {
            forward(EmployeeDetailsScreen::class.java, arguments)
        }
    }

    /**
     * Tablets fill the right pane of the employees tablet screen when it is the left screen.
     * Phones push the details screen.
     */
    fun startEmployeeDetailsScreen(employee: EmployeeListBean, headerData: HeaderData, managerId: Int) {
        val arguments = EmployeeDetailsArgument(employee, headerData, managerId, true, true)
        if (isTablet) {
            val screen = getCurrentLeftScreen()
            if (screen is EmployeesAndroidTabletScreen) {
                screen.right?.setArguments(EmployeeDetailsArgument(employee, headerData, managerId, true, true))
            }
        } else {
            forward(EmployeeDetailsScreen::class.java, arguments)
        }
    }

    /**
     * Pushes a second home screen preset to the given employee's team. The employee's id is passed
     * as the selected manager id, and previousManagerId is passed along with it.
     */
    fun startManagerTeamScreen(employee: EmployeeListBean, previousManagerId: Int) {
        forward(MyTeamHomeScreen::class.java, MyTeamHomeArgument(false, EmployeesSelectedArgument(employee, employee.id, employee, previousManagerId)))
    }

    /**
     * Both branches get the same arguments. Tablets use the dual-pane answers screen and phones
     * use the single materials list.
     */
    fun startEmployeeMaterialsScreen(employee: EmployeeListBean, type: ResultType, managerId: Int) {
        val arguments = EmployeeMaterialsArg(employee.id, employee.name, type, managerId)

        if (isTablet) {
            forward(MaterialAnswersScreen::class.java, arguments)
        } else {
            forward(EmployeeMaterialsScreen::class.java, arguments)
        }
    }

    /**
     * On a tablet showing MaterialAnswersScreen, an existing answers pane is reused by resetting
     * its arguments. Otherwise a new one is assembled and shown in the right pane. Any other case,
     * including a tablet on another screen, pushes a full answers screen.
     */
    fun startAnswersScreen(data: HeaderData, status: Status, trainingId: Int, userId: Int, title: String, type: String, managerId: Int) {
        val args = AnswersArgument(data, status, trainingId, userId, managerId, title, type)
        val screen = currentScreen
        if (isTablet && screen is MaterialAnswersScreen) {
            val rightSide = screen.right
            if (rightSide is AnswersAndroidScreen)
                rightSide.setArguments(args)
            else {
                val answers = module.assembleScreenUnsafe(AnswersAndroidScreen::class.java)
                answers.setArguments(args)
                screen.showScreen(answers)
            }
        } else {
            forward(AnswersAndroidScreen::class.java, args)
        }
    }

    /**
     * Resets the answers screen's right pane with null arguments. It does nothing on other
     * screens.
     */
    fun clearAnswers() {
        val sc = currentScreen
        if (sc is MaterialAnswersScreen) {
            sc.right.setArguments(null)
        }
    }

    /**
     * Reaches the employees child through the home screen and hides its empty view. It does
     * nothing off the home screen or on phones.
     */
    fun hideEmptyStub() {
        val sc = currentScreen
        if (sc is MyTeamHomeScreen) {
            val screen = sc.screens[EmployeesScreenPosition]
            if (screen is EmployeesAndroidTabletScreen)
                screen.hideEmptyView()
        }
    }

    fun showEmptyStub(): Boolean {
        // This checks the child at EmployeesScreenPosition for the
        // employees tablet type. It returns true only when that type check holds.
        (currentScreen as Screen<*, *, *, *, *>?)?.let { sc ->
            if (sc is MyTeamHomeScreen) {
                val screen = sc.screens[EmployeesScreenPosition]
                return screen is EmployeesAndroidTabletScreen
            }
        }
        // Reached when no screen is current or the current screen is not the home screen.
        return false
    }

    /**
     * Shows the empty view on the employees tablet screen's right pane. It returns true only when
     * that happened, so a false result tells the caller that nothing was shown.
     */
    fun showEmptyEmployeesList(): Boolean {
        val sc = currentScreen
        if (sc is MyTeamHomeScreen) {
            val screen = sc.screens[EmployeesScreenPosition]
            if (screen is EmployeesAndroidTabletScreen) {
                screen.right.showEmptyView()
                return true
            }
        }
        return false
    }

    /**
     * Forwards to the employees tablet child. It has no effect when the home screen is not
     * current.
     */
    fun unlockSearchString() {
        val sc = currentScreen
        if (sc is MyTeamHomeScreen) {
            val screen = sc.screens[EmployeesScreenPosition]
            if (screen is EmployeesAndroidTabletScreen) {
                screen.unlockSearchScreen()
            }
        }
    }

    /**
     * The second argument follows enableActions. For example, enableActions = true gives (true,
     * -1, null, userId, managerId, false, true), and false gives 0 and false in those places.
     */
    fun startRewardsScreen(userId: Int, enableActions: Boolean, managerId: Int) {
        val arguments = RewardsInfinityScreenArguments(true, if (enableActions) -1 else 0, null, userId, managerId, false, enableActions)
        forward(RewardsInfinityScreen::class.java, arguments)
    }

    /**
     * The two category checks are separate if statements, not else-if. Since the strings differ,
     * at most one of them matches a given category.
     */
    fun handleModuleArguments(arguments: MyTeamModuleArguments) {
        if (arguments.category == "myteam-materials") {
            startMaterialsScreen()
        }
        if (arguments.category == "myteam-user-details") {
            if (isTablet) {
                startEmployeeDetailsScreen(arguments.args.employee, arguments.args.headerData, arguments.args.managerId)
            } else {
                // On phones the current top screen is replaced rather than stacked, and
                // arguments.args is passed unchanged as the details arguments.
                replace(EmployeeDetailsScreen::class.java, arguments.args)
            }
        }
    }

    /**
     * Always pushes a full screen, whatever the device type.
     */
    fun startRewardDetailsScreen(reward: Reward, rewardAction: Int, userId: Int) {
        val arguments = RewardDetailsArguments(reward, true, rewardAction, userId, null)
        forward(RewardDetailsScreen::class.java, arguments)
    }

    /**
     * Reuses an open tablet report list by resetting its arguments. On the report-employees screen
     * only the left pane gets the new arguments. Otherwise a new tablet report list is pushed.
     */
    fun startReportListTabletScreen(id: Int, managerId: Int?) {
        val screen = getCurrentLeftScreen()
        val arguments = ReportsArguments(id, managerId)
        if (screen is MyTeamReportListTabletScreen) {
            screen.setArguments(arguments)
        } else if (screen is ReportEmployeesTabletScreen) {
            screen.setArgumentsToLeft(arguments)
        } else {
            forward(MyTeamReportListTabletScreen::class.java,
                    arguments)
        }
    }

    /**
     * Both branches open report id 1 with the given manager.
     */
    fun startReportListScreen(managerId: Int) {
        if (isTablet) {
            startReportListTabletScreen(1, managerId)
        } else {
            forward(MyTeamReportListScreen::class.java,
                    ReportsArguments(1, managerId))
        }
    }

    /**
     * Tablets send every report id to the shared tablet list. Phones push a screen specific to
     * this report.
     */
    fun startReportScreen(id: Int, managerId: Int?) {
        if (isTablet) {
            startReportListTabletScreen(id, managerId)
        } else {
            forward(ReportProgressLearningScreen::class.java,
                    ReportProgressLearningScreenArgument(id, managerId))
        }
    }

    fun startUsersActivityScreen(id: Int, managerId: Int?) {
        if (isTablet) {
            startReportListTabletScreen(id, managerId)
        } else {
            forward(ReportsScreen::class.java,
                    ReportsArguments(id, managerId))
        }
    }

    fun startAveragePassingScreen(id: Int, managerId: Int?) {
        if (isTablet) {
            // Unlike the sibling methods, the tablet branch applies managerId!!, so a null
            // managerId throws here instead of being passed through.
            startReportListTabletScreen(id, managerId!!)
        } else {
            forward(ReportResultTestsScreen::class.java,
                    ReportsArguments(id, managerId))
        }
    }

    fun startTeamResultScreen(id: Int, managerId: Int?) {
        if (isTablet) {
            startReportListTabletScreen(id, managerId)
        } else {
            forward(ReportResultTestsScreen::class.java,
                    ReportsArguments(id, managerId))
        }
    }

    /**
     * Same argument pattern as startRewardsScreen, with the chosen category in place of null.
     */
    fun startRewardsCategoryDetailsScreen(category: Category, userId: Int, enableActions: Boolean, managerId: Int) {
        val arguments = RewardsInfinityScreenArguments(true,
                if (enableActions) -1 else 0,
                category,
                userId,
                managerId,
                false,
                enableActions)
        forward(RewardsInfinityScreen::class.java, arguments)
    }

    /**
     * Показываем опросы на планшете
     */
    fun startSurveyAnswersScreen(title: String, name: String, startDate: Long, materialId: Int, userId: Int, managerId: Int) {
        // SurveyAnswerArg takes its values in a different order from this method's parameters:
        // title, materialId, name, userId, managerId, startDate.
        val arg = SurveyAnswerArg(title, materialId, name, userId, managerId, startDate)
        val screen = currentScreen
        // Same reuse-or-assemble logic as startAnswersScreen, but keyed on SurveyAnswersScreen as
        // the right pane.
        if (isTablet && screen is MaterialAnswersScreen) {
            val rightSide = screen.right
            if (rightSide is SurveyAnswersScreen)
                rightSide.setArguments(arg)
            else {
                val answers = module.assembleScreenUnsafe(SurveyAnswersScreen::class.java)
                answers.setArguments(arg)
                screen.showScreen(answers)
            }
        } else {
            forward(SurveyAnswersScreen::class.java, arg)
        }
    }

    /**
     * Always pushes a full screen. selectedPosition is passed through for the details screen to
     * use.
     */
    fun startSurveyQuestionDetailsScreen(materialId: Int, userId: Int, managerId: Int, selectedPosition: Int) {
        forward(SurveyAnswerDetailsScreen::class.java, SurveyAnswerDetailsArg(materialId, userId, managerId, selectedPosition))
    }
}
