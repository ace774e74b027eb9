/*
 * Maps report material type strings to display data for the team screens and reports connectivity.
 * getPrefix and getImageAttrs both switch on the ReportMaterialStatusDto type constants plus
 * literal strings, so a new type needs a branch in each. Unknown types give an empty prefix or a
 * null ImageAttr, which callers must handle.
 */
package com.elberex.myteam

import android.content.Context

import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.myteam.data.ImageAttr
import com.elberex.myteam.data.ReportMaterialStatusDto
import com.elberex.screens.android.module.interactor.ContextInteractorService

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MyTeamContextService @Inject constructor(
    context: Context,
    private val networkStateProvider: NetworkStateProvider
) :
    ContextInteractorService(context) {

    fun isOnline(): Boolean {
        return networkStateProvider.isConnected
    }

    /**
     * "users" has no branch here, so it falls through to the empty string.
     */
    fun getPrefix(type: String): String {
        return when (type) {
            ReportMaterialStatusDto.TYPE_SURVEYS -> context.getString(R.string.myteam_survey_prefix_text)
            ReportMaterialStatusDto.TYPE_TESTS -> context.getString(R.string.myteam_test_prefix_text)
            ReportMaterialStatusDto.TYPE_COURCES -> context.getString(R.string.myteam_course_prefix_text)
            "events" -> context.getString(R.string.common_event_prefix_text)
            else -> ""
        }
    }

    /**
     * Every branch passes 8 as the middle argument except "users", which passes 40.
     */
    fun getImageAttrs(type: String): ImageAttr? {
        return when (type) {
            ReportMaterialStatusDto.TYPE_SURVEYS -> ImageAttr(
                R.color.primary, 8, R.drawable.ic_interview_with_padding
            )
            ReportMaterialStatusDto.TYPE_TESTS -> ImageAttr(
                R.color.primary, 8, R.drawable.ic_test_with_padding
            )
            ReportMaterialStatusDto.TYPE_COURCES -> ImageAttr(
                R.color.stub, 8, R.drawable.ic_material_stub
            )
            "users" -> ImageAttr(
                R.color.stub, 40, R.drawable.avatar_default_alpha
            )
            "events" -> ImageAttr(
                R.color.primary, 8, R.drawable.icon_myteam_events
            )
            else -> null
        }
    }
}
