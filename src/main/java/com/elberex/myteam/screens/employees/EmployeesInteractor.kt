/*
 * Builds the employee screen for one manager as a flat list of ComponentData blocks, each a bundle
 * of components. getUsers optionally fetches reports, then fetches that manager's employees. From
 * the employees it derives a manager widget, a group of chiefs and a group of all employees. The
 * private String extensions turn a report type into its id, title and description. Dependencies
 * come from the application assembly when the interactor is constructed.
 */
package com.elberex.myteam.screens.employees

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ArcSectorComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.GroupComponent
import com.elberex.core.data.HeaderComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.ProgressComponent
import com.elberex.core.data.StringDateComponent
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.TypeIdComponent
import com.elberex.core.data.user.UserStorage
import com.elberex.core.providers.ColorProvider
import com.elberex.core.providers.ErrorDescProvider
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.view.SectorItemWithoutContext
import com.elberex.myteam.data.MyTeamModuleSettingsProvider
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.MyTeamStringProvider
import com.elberex.myteam.services.dtos.employee_details.ReportListDto
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single

/**
 * Every dependency is resolved once, in its field initializer, so the assembly must already be set
 * up when this class is constructed.
 */
class EmployeesInteractor : Interactor() {

    private val api: MyTeamApiService =
            BaseApp.getApplication().getAssembly().getInstance(MyTeamApiService::class.java)
    private val stringProvider: MyTeamStringProvider =
            BaseApp.getApplication().getAssembly().getInstance(MyTeamStringProvider::class.java)
    private val networkStateProvider: NetworkStateProvider =
            BaseApp.getApplication().getAssembly().getInstance(NetworkStateProvider::class.java)
    private val settingsProvider: MyTeamModuleSettingsProvider =
            BaseApp.getApplication().getAssembly().getInstance(MyTeamModuleSettingsProvider::class.java)
    private val errorDescProvider: ErrorDescProvider =
            BaseApp.getApplication().getAssembly().getInstance(ErrorDescProvider::class.java)
    private val userStorage: UserStorage =
            BaseApp.getApplication().getAssembly().getInstance(UserStorage::class.java)
    private val colorProvider: ColorProvider =
            BaseApp.getApplication().getAssembly().getInstance(ColorProvider::class.java)

    /**
     * Загружаем 3 вида сущностей подчиненные, руководители и отчеты, в вместе с руководителем.
     * При этом в случае загрузки сущностей в виде списков (employees) возврат sigle.onError приведет
     * к заполнению пустым списком
     */
    fun getUsers(managerId: Int, managerBean: EmployeeListBean?) : Single<List<ComponentData>> {
        // Both requests are resolved with blockingGet inside the create block. They run one after
        // the other on whatever thread subscribes, and each one's failure is replaced by an empty
        // fallback instead of failing the Single.
        return Single.create<List<ComponentData>> { emitter ->

            val componentData = ArrayList<ComponentData>()

            // если отчеты доступны в настройках модуля - подгружаем отчеты
            // склеиваем ошибку, если она была - отбрасываем отчеты
            if (settingsProvider.settings.isReportsAvailable) {
                // A failed request becomes ReportListDto(null), so reports is null and no report
                // group is added; an empty list is skipped the same way below.
                val reports =
                    api.getReports(managerId).onErrorReturn { ReportListDto(null) }.blockingGet().reports

                // A report with no percent is shown as 0 of a 100 maximum. An unknown type gets id
                // 0 and empty title and description.
                val reportsGroup =
                    reports?.map { reportBean ->
                        ComponentData(
                            IdComponent(reportBean.type.getReportIdByType()),
                            ProgressComponent(reportBean.percent ?: 0.0f, 100.0f),
                            TitleDescriptionComponent(
                                reportBean.type.getReportTitleByType(),
                                reportBean.type.getReportDescriptionByType()
                            )
                        )
                    }

                // The reports group goes to index 0 now, but a manager widget inserted later at
                // index 0 pushes it to index 1.
                reportsGroup?.takeIf { it.isNotEmpty() }?.let {
                    // The header's second argument is 0 here, while the managers and users headers
                    // below receive the list size at the moment they are added.
                    componentData.add(
                        0,
                        ComponentData(
                            GroupComponent(
                                ComponentData(
                                    HeaderComponent(
                                        stringProvider.getTeamReportsGroupTitle(),
                                        0,
                                        isHiddenInfo = true
                                    )
                                ),
                                reportsGroup
                            ),
                            IdComponent(8)
                        )
                    )
                }
            }

            // при ошибке запроса подставляем пустой список
            val employees =
                api.getEmployees(managerId).onErrorReturn { ArrayList() }.blockingGet()

            // Becomes null when the employee list is empty. In that case the manager widget, the
            // chiefs group and the users group are all skipped, and at most the reports group is
            // emitted.
            val allEmployees =
                employees.map { employee ->
                    ComponentData(
                        IdComponent(employee.id),
                        TitleDescriptionComponent(
                            employee.name.orEmpty(),
                            stringProvider.getUserMaterialProgressDescription(
                                employee.totalPassedMaterials, employee.totalMaterials
                            )
                        ),
                        ArcSectorComponent(
                            arrayOf(
                                SectorItemWithoutContext(
                                    colorProvider.wrongColor,
                                    if (employee.totalMaterials.isMoreThanZero()) employee.totalFailedMaterials.toFloat() else 0f
                                ),
                                SectorItemWithoutContext(
                                    colorProvider.correctColor,
                                    if (employee.totalMaterials.isMoreThanZero()) employee.totalPassedMaterials.toFloat() else 0f
                                )
                            ),
                            employee.totalMaterials
                        ),
                        if (employee.lastActiveDate != null)
                            StringDateComponent(employee.lastActiveDate)
                        else
                            StringDateComponent(stringProvider.getUserNotActivityInList()),
                        TypeIdComponent(2),
                        ItemComponent(employee)
                    )
                }.takeIf { it.isNotEmpty() }

            allEmployees?.let {
                // The manager widget is skipped when no bean is given or when it is the logged-in
                // user. This compares with UserStorage's current user id.
                if (managerBean != null && managerBean.id != userStorage.getUser().id) {
                    // Inserting at index 0 puts the manager widget ahead of the reports group.
                    componentData.add(
                        0,
                        ComponentData(
                            IdComponent(11),
                            ImageComponent(
                                managerBean.image, errorDescProvider.avatarStub,
                                -1
                            ),
                            TitleDescriptionComponent(
                                managerBean.name,
                                stringProvider.getManagerWidgetTitle()
                            ),
                            TypeIdComponent(0),
                            ItemComponent(managerBean)
                        )
                    )
                }

                // Chiefs are taken from the same employees response, so every chief also appears
                // again in the full employees group added afterwards.
                employees.filter {
                    it.isChief
                }.map { chief ->
                    ComponentData(
                        IdComponent(chief.id),
                        TypeIdComponent(1),
                        TitleDescriptionComponent(
                            chief.name.orEmpty(),
                            stringProvider.getManagerUserCount(chief.employeesCount)
                        ),
                        ImageComponent(
                            chief.image, errorDescProvider.avatarStub,
                            -1
                        ),
                        ItemComponent(chief)
                    ).apply {
                        // A chief who has no subordinates is additionally marked with
                        // IsLockComponent.
                        if (chief.employeesCount == 0)
                            plusAssign(IsLockComponent)
                    }
                }.takeIf { it.isNotEmpty() }?.let { flatEmployees ->
                    componentData.add(
                        ComponentData(
                            GroupComponent(
                                ComponentData(
                                    HeaderComponent(
                                        stringProvider.getManagersGroupTitle(),
                                        componentData.size
                                    )
                                ),
                                flatEmployees
                            ),
                            IdComponent(10)
                        )
                    )
                }

                // The employees group is always last. Its header receives its own index, for
                // example 3 after the manager, reports and chiefs blocks, and its title is built
                // from the employee count.
                componentData.add(
                    ComponentData(
                        GroupComponent(
                            ComponentData(
                                HeaderComponent(
                                    stringProvider.getUsersGroupTitle(allEmployees.size),
                                    componentData.size
                                )
                            ),
                            allEmployees
                        ),
                        IdComponent(9)
                    )
                )
            }

            // The emitted list is a copy, so later changes to componentData cannot reach
            // subscribers.
            emitter.onSuccess(componentData.toList())
        }
    }

    /**
     * Type strings that are null or unmatched produce an empty title.
     */
    private fun String?.getReportTitleByType(): String {
        return when (this) {
            "users_activity" -> stringProvider.getReportUsersActivityTitle()
            "materials_passing" -> stringProvider.getReportMaterialsPassingTitle()
            "tests_scores" -> stringProvider.getReportScoresTitle()
            "tests_average_passing" -> stringProvider.getReportTestsAveragePassingTitle()
            else -> ""
        }
    }

    /**
     * This uses the same type keys as the title mapping. Null or unmatched types produce an empty
     * description.
     */
    private fun String?.getReportDescriptionByType(): String {
        return when (this) {
            "users_activity" -> stringProvider.getReportUsersActivityDescription()
            "materials_passing" -> stringProvider.getReportMaterialsPassingDescription()
            "tests_scores" -> stringProvider.getReportScoresDescription()
            "tests_average_passing" -> stringProvider.getReportTestsAveragePassingDescription()
            else -> ""
        }
    }

    /**
     * This gives each known report type a fixed id, used as the IdComponent of that report row,
     * and 0 otherwise. It must stay in step with the title and description mappings above.
     */
    private fun String?.getReportIdByType(): Int {
        return when (this) {
            "users_activity" -> 1
            "materials_passing" -> 2
            "tests_scores" -> 7
            "tests_average_passing" -> 6
            else -> 0
        }
    }

    /**
     * Strictly positive only, so a count of zero counts as no materials.
     */
    private fun Int.isMoreThanZero() = this > 0

    /**
     * This reads the provider's connection flag at call time and does not cache it.
     */
    fun isOnline() : Boolean = networkStateProvider.isConnected
}
