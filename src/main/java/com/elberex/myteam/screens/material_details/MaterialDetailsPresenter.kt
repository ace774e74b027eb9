/*
 * Loads the employees of one material for a manager's team, shows the material's header and groups
 * the employees by status into expandable categories. An employee's answers open on tap. onRefresh
 * runs when the view is created and again whenever a different argument object arrives, unless
 * that object turns needUpdate off. The header kept from the last load names the material when
 * answers are opened, so onUserClick does nothing before a load succeeds.
 */
package com.elberex.myteam.screens.material_details

import com.elberex.core.view.adapters.header_expandable.Category
import com.elberex.core.view.adapters.header_expandable.ExpandablePresenter
import com.elberex.core.view.adapters.header_expandable.Status
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean
import com.elberex.screens.android.screen.list.ListPresenter
import javax.inject.Inject

/**
 * A material's header with the team's employees grouped by their status in it; an employee who
 * took a test or a survey opens their answers.
 */
class MaterialDetailsPresenter @Inject constructor() :
    ListPresenter<MyTeamAndroidRouter, MaterialDetailsView, MaterialDetailsInteractor, MaterialDetailsArgument>(), ExpandablePresenter {

    private var header: HeaderData? = null

    override fun viewCreated() {
        super.viewCreated()
        onRefresh()
    }

    override fun setArguments(arguments: MaterialDetailsArgument?) {
        val before = this.arguments
        super.setArguments(arguments)
        // Skips the first arguments, since viewCreated loads then. A later, different object
        // reloads when its needUpdate is true, and also when it is null, in which case onRefresh
        // shows that no material is selected.
        if (before != null && before !== arguments && arguments?.needUpdate != false) onRefresh()
    }

    override fun onRefresh() {
        val args = arguments ?: return view.showMaterialNotSelected()
        if (!interactor.isOnline()) return view.showConnectionError()
        view.showMaterial()
        addDisposable(
            interactor.getMaterialEmployees(args.bean.type, args.bean.id, args.managerId)
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe({ details ->
                    header = details.header
                    view.setHeaderData(details.header)
                    // Groups in the order passed, failed, not started; each keeps its employees'
                    // order.
                    val groups = details.users.sorted().groupBy { it.status }
                    // Statuses with no employees are left out, and the LinkedHashMap keeps the
                    // fixed order. With 2 passed, none failed and 3 not started, the result is
                    // SUCCESS with 2 followed by NOT_STARTED with 3.
                    view.setData(listOf(Status.SUCCESS, Status.FAIL, Status.NOT_STARTED)
                        .mapNotNull { status -> groups[status]?.let { Category(status, it.size, 0) to it } }
                        .toMap(LinkedHashMap()))
                }, { view.showConnectionError() })
        )
    }

    override fun onExpandClick(category: Category, position: Int) {
        category.isExpanded = !category.isExpanded
        if (category.isExpanded) view.expand(category, position) else view.collapse(category, position)
    }

    fun onUserClick(user: MaterialDetailEmployeeBean) {
        val args = arguments ?: return
        val header = header ?: return
        if (!interactor.isOnline()) return view.showConnectionError()
        val notStarted = user.status == Status.NOT_STARTED
        // Interviews open the survey answers; tests and trainings open the answers screen. A
        // not-started employee gets a toast instead, and any other material type does nothing.
        when (user.materialType) {
            "interviews" -> if (notStarted) view.showCannotShowInterviewDetailsToast()
            else router.startSurveyAnswersScreen(user.name, header.name, user.completeDate, args.bean.id, user.id, args.managerId)
            "tests", "trainings" -> if (notStarted) {
                if (user.materialType == "tests") view.showNotStartedTestToast() else view.showNotStartedTrainingToast()
            } else router.startAnswersScreen(
                HeaderData(header.name, "", header.center, "${user.currentTurn}/${user.turnsCount}", header.image,
                    header.isShowingImage, header.attr, 0, 0, user.turnsCount, user.completeDateString),
                user.status, args.bean.id, user.id, user.name, user.materialType, args.managerId
            )
        }
    }
}
