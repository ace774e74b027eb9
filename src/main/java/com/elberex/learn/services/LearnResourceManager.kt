/*
 * Gives the Learn screens their localized texts by reading string and plural resources from the
 * injected Context. None of the values are cached: each property getter does a new resource lookup
 * on every access. The two functions format counts, choosing the plural form by one number and
 * filling the placeholders with the given values.
 */
package com.elberex.learn.services

import android.content.Context

import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.learn.R

import javax.inject.Inject

/**
 * The class is not scoped, so each injection site may get its own instance holding the given
 * Context.
 */
class LearnResourceManager @Inject constructor(val context: Context) {

    val inRating: String
        get() = string(context = context, id = R.string.common_rating_in_rating_text)

    val pdfDefault: String
        get() = context.getString(R.string.learn_course_pdf_document_text)

    val linkDefault: String
        get() = context.getString(R.string.learn_course_hyperlink_text)

    val linkBtnDefault: String
        get() = context.getString(R.string.learn_course_go_to_link_button)

    val docsTitle: String
        get() = context.getString(R.string.learn_course_documents_title_text)

    val linksTitle: String
        get() = context.getString(R.string.learn_course_links_title_text)

    val htmlTitle: String
        get() = context.getString(R.string.learn_course_interactive_presentations_title_text)

    val fintestTitle: String
        get() = context.getString(R.string.learn_course_knowledge_check_text)

    val fintestName: String
        get() = context.getString(R.string.learn_fin_test_button)

    val lockedMaterialText: String
        get() = context.getString(R.string.learn_course_no_access_complete_previous_material_error_text)

    val materialsSectionText: String
        get() = context.getString(R.string.learn_course_video_with_additional_materials_text)

    /**
     * size is both the quantity that picks the plural form and the only format argument; for
     * example, 3 picks the plural form for 3 and formats it with 3.
     */
    fun getMaterialsCountString(size: Int): String =
        quantityString(context, R.plurals.common_d_materials_text_caps, size, size)

    val scormSectionTitle: String
        get() = string(context = context, id = R.string.learn_course_digital_course_text)

    val htmlSectionTitle: String
        get() = string(context = context, id = R.string.learn_course_interactive_presentation_text)

    /**
     * The plural form is chosen by maxScores, and the arguments fill the placeholders in order,
     * userScores first; for example, points(10, 7) picks the form for 10 and formats it with 7 and
     * then 10.
     */
    fun points(maxScores: Int, userScores: Int): String {
        return quantityString(
            context = context,
            id = R.plurals.common_d_from_d_points_text,
            quantity = maxScores,
            userScores, maxScores
        )
    }
}
