/*
 * Builds filter choices from the module names a caller passes in, skipping any module that
 * ModuleAvailabilityProvider reports unavailable. Each known module maps to one or more
 * FilterItems whose type is a ResultType ordinal and whose label is a localized string, and every
 * item starts unselected. Output order follows the order of the arguments.
 */
package com.elberex.core.providers

import android.content.Context
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ResultType
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.string

class FilterItemProvider {
    private val availabilityProvider: ModuleAvailabilityProvider =
        BaseApp.getApplication().assembly.getInstance(ModuleAvailabilityProvider::class.java)
    private val context: Context =
        BaseApp.getApplication().assembly.getInstance(Context::class.java)

    /**
     * Unknown names are ignored, and a repeated name adds its items again; for example,
     * "trainings", "events" with both modules available yields Training then Events, and no
     * arguments yields an empty array.
     */
    fun getFilterByModuleList(vararg moduleNames: String): Array<FilterItem> =
        mutableListOf<FilterItem>().apply {
            moduleNames.forEach {
                if (availabilityProvider.isModuleAvailable(it)) {
                    when (it) {
                        "events" -> {
                            // The type holds ResultType ordinals, so reordering ResultType changes
                            // these values.
                            add(
                                FilterItem(
                                    type = ResultType.Events.ordinal,
                                    name = context.string(R.string.myteam_filter_events_text),
                                    isSelected = false
                                )
                            )
                        }
                        "evaluations" -> {
                            // One module yields two filters, Test followed by Survey, so the array
                            // can be longer than the argument list.
                            add(
                                FilterItem(
                                    type = ResultType.Test.ordinal,
                                    name = context.string(R.string.common_tests_text),
                                    isSelected = false
                                )
                            )
                            add(
                                FilterItem(
                                    type = ResultType.Survey.ordinal,
                                    name = context.string(R.string.common_surveys_text),
                                    isSelected = false
                                )
                            )
                        }
                        "trainings" -> {
                            add(
                                FilterItem(
                                    type = ResultType.Training.ordinal,
                                    name = context.string(R.string.common_courses_text),
                                    isSelected = false
                                )
                            )
                        }
                    }
                }
            }
        }.toTypedArray()

}
