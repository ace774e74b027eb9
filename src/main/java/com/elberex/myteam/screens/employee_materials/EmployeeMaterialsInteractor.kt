package com.elberex.myteam.screens.employee_materials

import com.elberex.core.app.BaseApp
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.ResultType
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.providers.FilterItemProvider
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.myteam.MyTeamContextService
import com.elberex.myteam.data.ImageAttr
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.dtos.employee_details.EmployeeDetailsMaterialDto
import com.elberex.myteam.services.dtos.employee_materials.LastActive
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

/**Employee materials interactor implementation.*/
class EmployeeMaterialsInteractor @Inject constructor(
    private val teamApiService: MyTeamApiService,
    private val contextService: MyTeamContextService
): Interactor() {

    private val moduleAvailabilityProvider: ModuleAvailabilityProvider
    private val filterProvider: FilterItemProvider

    /**
     * Both providers are looked up from the application assembly when the interactor is created,
     * so the assembly must already hold them by then.
     */
    init {
        moduleAvailabilityProvider = BaseApp.getApplication().assembly.getInstance(ModuleAvailabilityProvider::class.java)
        filterProvider = BaseApp.getApplication().assembly.getInstance(FilterItemProvider::class.java)
    }

    /**
     *@return Returns true if the context service reports being online.
     */
    fun isOnline(): Boolean = contextService.isOnline()

    /**
     * @param type - Image type.
     * @return Returns the image attributes for the given type.
     */
    fun getImageAttrs(type: String): ImageAttr? {
        // Delegates to the context service, so the attributes for a type come from there and are
        // not cached here.
        return contextService.getImageAttrs(type)
    }

    /**
     * The method returns a pair value of the user and the list of the user's materials.
     *
     * @param userId The id of the employee.
     * @param managerId The id of the manager.
     * @return returns the completed pair specified in the signature.
     * */
    fun getMaterials(userId: Int, managerId: Int): Single<Pair<LastActive, List<MaterialListBean>>> {
        // The returned pair keeps the user from the response next to the mapped list; an empty
        // materials list still yields a pair with an empty list.
        return teamApiService.getEmployeeMaterials(userId, managerId).map {
            // Status is derived from the progress status string for every material: "success" is
            // PASSED, "fail" is FAILED, and any other value, including an unknown one, becomes
            // NOT_PASSED_YET.
            it.materials.mapNotNull { mat ->
                val status = when(mat.progress.status){
                    "success" -> MaterialStatus.PASSED
                    "fail" -> MaterialStatus.FAILED
                    else -> MaterialStatus.NOT_PASSED_YET
                }

                // A material whose type is not one of these four maps to null and is dropped by
                // mapNotNull, so the returned list can be shorter than the server list.
                when(mat.type){
                    "trainings" -> mapTraining(mat, status)
                    "tests" -> mapTest(mat, status)
                    "interviews" -> mapSurvey(mat, status)
                    "events" -> mapEvent(mat, status)
                    else -> null
                }
            }.let { list -> Pair(it.user, list) }
        }
    }

    /**
     * The method is used to create instance of [MaterialListBean] class.
     * */
    private fun mapEvent(it: EmployeeDetailsMaterialDto, status: MaterialStatus) = MaterialListBean(
        it.id,
        it.name,
        it.image,
        it.progress.eventProgress.status,
        0,
        0L,
        0L,
        it.order,
        status,
        ResultType.Events,
        false,
        true,
        false,
        false,
        0,
        0
    )

    /**
     * The method is used to create instance of [MaterialListBean] class.
     * */
    private fun mapTest(it: EmployeeDetailsMaterialDto, status: MaterialStatus) = MaterialListBean(
        it.id,
        it.name,
        it.image,
        it.progress.testProgress.currentTurn,
        it.progress.testProgress.turnsCount,
        it.progress.testProgress.completeDate,
        it.progress.testProgress.testTime,
        it.order,
        status,
        ResultType.Test,
        false,
        true,
        false,
        it.progress.testProgress.isChecking == 1, // true while the test is being checked
        0,
        0
    )

    /**
     * The method is used to create instance of [MaterialListBean] class.
     * */
    private fun mapTraining(it: EmployeeDetailsMaterialDto, status: MaterialStatus) = MaterialListBean(
        it.id,
        it.name,
        it.image,
        it.progress.finalTestProgress.currentTurn,
        it.progress.finalTestProgress.turnsCount,
        it.progress.finalTestProgress.completeDate,
        it.progress.finalTestProgress.testTime,
        it.order,
        status,
        ResultType.Training,
        false,
        true,
        false,
        false,
        0,
        0
    )

    /**
     * The method is used to create instance of [MaterialListBean] class.
     * */
    private fun mapSurvey(it: EmployeeDetailsMaterialDto, status: MaterialStatus) = MaterialListBean(
        it.id,
        it.name,
        it.image,
        0,
        it.progress.interviewProgress.questions,
        it.progress.interviewProgress.competeDate,
        0L,
        it.order,
        status,
        ResultType.Survey,
        false,
        true,
        false,
        false,
        0,
        0
    )

    /**
     * The method is used to get the [FilterItem] array.
     *
     * @return Returns the filters for trainings, evaluations and events.
     * */
    fun getFilterItems(): Array<FilterItem> {
        // The module names passed here decide which filter items come back; the array holds only
        // what the provider returns for these three names.
        return filterProvider.getFilterByModuleList("trainings",
            "evaluations",
            "events"
        )
    }

    /**
     * Delegates to the context service; the prefix depends only on the given type.
     */
    fun getPrefix(type: String): String = contextService.getPrefix(type)

    /**
     * Reports whether the "achievements" module is available through the module availability
     * provider.
     */
    fun isAchievementsEnabled(): Boolean = moduleAvailabilityProvider.isModuleAvailable("achievements")
}
