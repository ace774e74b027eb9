/*
 * Handles navigation out of the profile area. Some methods move between profile screens on the
 * shared stack through BaseRouter's setRoot, forward and back. The rest hand off to other modules
 * by numeric id through a ModuleManager. Screen-local routes choose phone or tablet screen classes
 * from the injected isTablet flag. Module hand-offs go through a nullable moduleManager, so
 * setModuleManager must be called first; until then those methods do nothing.
 */
package com.elberex.profile

import com.elberex.attestation.AttestationModuleArguments
import com.elberex.core.data.Category
import com.elberex.core.data.ResultType
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.cropper_screen.CropperAndroidScreen
import com.elberex.core.screens.cropper_screen.CropperScreenArguments
import com.elberex.core.screens.cropper_screen.CropperScreenCallback
import com.elberex.core.screens.profile.ProfileMainArguments
import com.elberex.core.screens.profile.ProfileModuleArguments
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreen
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreenArguments
import com.elberex.core.services.ModuleIdProvider
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.discover.DiscoverModuleArguments
import com.elberex.info.InfoModuleArguments
import com.elberex.learn.LearnModuleArguments
import com.elberex.message_chat.MessagesModuleArguments
import com.elberex.modules.ModuleManager
import com.elberex.myteam.MyTeamModuleArguments
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument
import com.elberex.profile.screens.downloads.DownloadsAndroidScreen
import com.elberex.profile.screens.edit.ProfileEditPhoneScreen
import com.elberex.profile.screens.edit.ProfileEditTabletScreen
import com.elberex.profile.screens.profile.ProfileMainScreen
import com.elberex.profile.screens.profile_settings.ProfileSettingsScreen
import com.elberex.profile.screens.profile_settings.tablet.ProfileSettingsTabletScreen
import com.elberex.rating.RatingModuleArguments
import com.elberex.results.ResultsModuleArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

class ProfileAndroidRouter(
        @IsTablet private val isTablet: Boolean,
        router: Router<Screen<*, *, *, *, *>>,
        private val moduleIdProvider: ModuleIdProvider
) : BaseRouter(router) {

    companion object {
        /**
         * Tag that startMainScreen places on the main screen and goBackToMain looks up; both must
         * use this same value.
         */
        private var MARK_MAIN_SCREEN = "main-screen"
    }

    /**
     * Stays null until setModuleManager is called, and every moduleManager?.forwardModule call
     * below quietly skips the navigation while it is null.
     */
    private var moduleManager: ModuleManager? = null

    /**
     * Order matters: the mark is added only once the main screen has become the current root.
     */
    override fun startMainScreen() {
        setRoot(ProfileMainScreen::class.java)
        addMarkToCurrentScreen(MARK_MAIN_SCREEN)
    }

    /**
     * Resets the stack to the main screen with the tab from the incoming arguments; unlike
     * startMainScreen it adds no mark.
     */
    fun handleModuleArguments(moduleArguments: ProfileModuleArguments) {
        setRoot(ProfileMainScreen::class.java, ProfileMainArguments(moduleArguments.profileTab))
    }

    /**
     * Открывает экран загрузок
     */
    fun startDownloadsScreen() = forward(DownloadsAndroidScreen::class.java)

    /**
     * Открывает курс обучения
     */
    fun startCourseScreen(courseId: Int) {
        // Sends the course id with true and "id"; startTrainingDetails builds the same arguments
        // under the same module id.
        moduleManager?.forwardModule(43783, LearnModuleArguments(
                courseId,
                true,
                "id"
        ))
    }

    /**
     * Открывает интервью
     */
    fun startSurveyScreen(surveyId: Int) {
        // Uses the same module id as startTestScreen and startTestsModule; only the second string,
        // "interviews" here and "tests" there, tells the two apart.
        moduleManager?.forwardModule(43780, AttestationModuleArguments(surveyId, "interviews", "show", true))
    }

    /**
     * Открывает инфо
     */
    fun startInfoScreen(materialFocus: MonthFocus) {
        // Category and entity ids are read from the MonthFocus, and the type is always MATERIAL.
        moduleManager?.forwardModule(43781, InfoModuleArguments(materialFocus.categoryId, materialFocus.entityId, InfoModuleArguments.InfoType.MATERIAL, true))
    }

    /**
     * Открывает тесты
     */
    fun startTestScreen(testId: Int) {
        moduleManager?.forwardModule(43780, AttestationModuleArguments(testId, "tests", "show", true))
    }

    /**
     * Открывает посмотреть ещё
     */
    fun startDiscoverMainScreen() {
        moduleManager?.forwardModule(43784)
    }

    /**
     * Открывает определенный экран посмотреть ещё
     */
    fun startDiscoverScreen(discoverId: Int) {
        moduleManager?.forwardModule(43784, DiscoverModuleArguments(discoverId, "id", true))
    }

    /**
     * Открывает мою команду
     */
    fun startMyTeamScreen() {
        moduleManager?.forwardModule(43844)
    }

    /**
     * Открывает данные сотрудника
     */
    fun startEmployeeScreen(argument: EmployeeDetailsArgument?) {
        // Uses the same module id as startMyTeamScreen, but adds the "myteam-user-details" string
        // and the employee argument, which may be null and is passed on unchanged.
        moduleManager?.forwardModule(43844, MyTeamModuleArguments("myteam-user-details", true, argument))
    }

    /**
     * Открывает тесты
     */

    fun startTestsModule() {
        moduleManager?.forwardModule(43780)
    }

    /**
     * Открывает экран обучения
     */
    fun startTrainingScreen() {
        // Passes -1 with "main" in place of a real id with "id", which is the argument shape
        // startCourseScreen uses.
        moduleManager?.forwardModule(43783, LearnModuleArguments(-1, true, "main"))
    }

    /**
     * Chooses the tablet or phone edit screen class from isTablet and forwards it without
     * arguments.
     */
    fun startEditPasswordScreen() = forward(if (isTablet) ProfileEditTabletScreen::class.java else ProfileEditPhoneScreen::class.java)

    fun startProfileSettingsScreen() {
        if (isTablet) {
            forward(ProfileSettingsTabletScreen::class.java)
        } else {
            forward(ProfileSettingsScreen::class.java)
        }
    }

    /**
     * Pops back to the screen tagged in startMainScreen, so it depends on that mark having been
     * set.
     */
    fun goBackToMain() = back(MARK_MAIN_SCREEN)

    fun startTrainingDetails(id: Int) {
        moduleManager?.forwardModule(43783, LearnModuleArguments(
                id,
                true,
                "id"
        ))
    }

    /**
     * The caller's callback travels inside the screen arguments together with the photo path.
     */
    fun startCropperScreen(photoPath: String, callback: CropperScreenCallback) = forward(CropperAndroidScreen::class.java, CropperScreenArguments(photoPath, callback))

    /**
     * Присваивает переменной moduleManager значение ModuleManager
     */
    fun setModuleManager(moduleManager: ModuleManager) {
        this.moduleManager = moduleManager
    }

    fun startMessages() {
        moduleManager?.forwardModule(43792, MessagesModuleArguments())
    }

    fun startRatingScreen() {
        // Rating and results module ids come from moduleIdProvider rather than literals.
        moduleManager?.forwardModule(moduleIdProvider.ratingModuleId)
    }

    fun startRatingDetailsScreen(userId: Int) {
        moduleManager?.forwardModule(moduleIdProvider.ratingModuleId, RatingModuleArguments("user", userId, null))
    }

    fun startResultsScreen(type: ResultType) {
        moduleManager?.forwardModule(moduleIdProvider.resultsModuleId, ResultsModuleArguments(type))
    }

    fun startProfileRewardsScreen() = forward(RewardsInfinityScreen::class.java, RewardsInfinityScreenArguments(false, 0, null, null, null))

    /**
     * Rebuilds the category from its id and name with -1 as the third value, e.g. Category(5,
     * "Gold", x) is forwarded as Category(5, "Gold", -1).
     */
    fun startRewardsCategoryDetailsScreen(category: Category) = forward(RewardsInfinityScreen::class.java, RewardsInfinityScreenArguments(false, 0, Category(category.id, category.name, -1), null, null))
}
