/*
 * Builds the fixed menu of team reports, using the available modules to decide which rows appear,
 * and tells the presenter whether the device is online. getItems adds rows in display order: a
 * user-activity entry, then a materials-passing group, then a test-results group. Group headers
 * carry IsGroupComponent and no IdComponent, while each selectable row carries the numeric
 * IdComponent that the presenter maps to a screen. The three providers are looked up once from the
 * application assembly when the interactor is constructed.
 */
package com.elberex.myteam.screens.reports_list

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsGroupComponent
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.myteam.services.MyTeamStringProvider
import com.elberex.screens.types.base.interactor.Interactor

class MyTeamReportListInteractor : Interactor() {

    private val availabilityProvider = BaseApp.getApplication().assembly.getInstance(ModuleAvailabilityProvider::class.java)
    private val resourceProvider = BaseApp.getApplication().assembly.getInstance(MyTeamStringProvider::class.java)
    private val networkProvider = BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)

    fun getItems(): List<ComponentData> {
        val items = ArrayList<ComponentData>()
        items.add(ComponentData().apply {
            this += IdComponent(1)
            this += TitleDescriptionComponent(resourceProvider.userActivityString, "")
        })
        // Course and test rows are collected here first so that the materials-passing header and
        // its "all" row (id 2) are added only when at least one of them exists.
        val reportItems = ArrayList<ComponentData>()

        // courses module
        if (availabilityProvider.isModuleAvailable(43783)) {
            val courseTitle = resourceProvider.getCoursesTitle()
            reportItems += ComponentData().apply {
                this += IdComponent(3)
                this += TitleDescriptionComponent(courseTitle, "")
            }
        }

        // tests module
        if (availabilityProvider.isModuleAvailable(43780)) {
            val testTitle = resourceProvider.getTestsTitle()
            reportItems += ComponentData().apply {
                this += IdComponent(4)
                this += TitleDescriptionComponent(testTitle, "")
            }

            // The survey row uses the same module check as tests, so tests and surveys appear
            // together or not at all.
            val surveyTitle = resourceProvider.getSurveysTitle()
            reportItems += ComponentData().apply {
                this += IdComponent(5)
                this += TitleDescriptionComponent(surveyTitle, "")
            }
        }

        if (reportItems.size > 0) {
            items += ComponentData().apply {
                this += IsGroupComponent
                this += TitleDescriptionComponent(resourceProvider.getMaterialsPassingGroupTitle(), "")
            }
            items += ComponentData().apply {
                this += IdComponent(2)
                this += TitleDescriptionComponent(resourceProvider.getMaterialsPassingAll(), "")
            }
            items.addAll(reportItems)
        }

        // Example: with only the tests module available the list is id 1, header, 2, 4, 5, header,
        // 6, 7, which is eight rows; with neither module available it is only the id 1 row.
        if (availabilityProvider.isModuleAvailable(43780)) {
            items += ComponentData().apply {
                this += IsGroupComponent
                this += TitleDescriptionComponent(resourceProvider.getTestResultsTitle(), "")
            }
            items += ComponentData().apply {
                this += IdComponent(6)
                this += TitleDescriptionComponent(resourceProvider.averageResultsTitle, "")
            }
            items += ComponentData().apply {
                this += IdComponent(7)
                this += TitleDescriptionComponent(resourceProvider.teamResultsTitle, "")
            }
        }
        return items
    }

    fun isOnline(): Boolean {
        return networkProvider.isConnected()
    }
}
