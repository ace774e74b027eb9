/*
 * Binds one material row and forwards a tap on it, with the bean currently bound, to the
 * presenter. refreshState draws a two-sector diagram of failed and passed counts against allCount.
 * It also marks the row as selected when the presenter says so, and builds the title from a prefix
 * chosen by material type followed by the name. The selected flag set here is what MaterialsView's
 * shadow decorator reads.
 */
package com.elberex.myteam.screens.materials.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.view.ArcSectorDiagram
import com.elberex.core.view.SectorItem
import com.elberex.myteam.R
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.myteam.screens.materials.MaterialsPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import java.util.Locale

class MaterialsHolder(itemView: View, presenter: MaterialsPresenter) : ScreenViewHolder<MaterialListBean, MaterialsPresenter>(itemView, presenter) {

    init {
        // actualData is read at click time, so this listener, set once, reports whichever bean the
        // holder shows when tapped.
        itemView.setOnClickListener({
            presenter.onMaterialClick(actualData)
        })
    }

    /**
     * The !! makes construction throw if the row layout lacks any of these ids.
     */
    private val diagram = itemView.findViewById<ArcSectorDiagram>(R.id.diagram)!!
    private val titleTraining = itemView.findViewById<TextView>(R.id.title_training)!!
    private val totalEmployees = itemView.findViewById<TextView>(R.id.count_employees)!!

    override fun refreshState(material: MaterialListBean) {
        val allCount = material.allCount

        val itemView = itemView
        val context = itemView.context
        val resource = context.resources

        val passedText = resource.getString(R.string.myteam_cource_all_usrs_passed_text,
                material.passed, allCount)
        // The group shadow decorator in MaterialsView reads this flag through
        // findViewHolderForAdapterPosition.
        itemView.isSelected = presenter.isMaterialSelected(material)

        // When allCount is zero or negative, both sector values are forced to 0. Otherwise, for
        // example, allCount 10, failed 3 and passed 5 give sectors of 3 and 5 out of a maximum of
        // 10.
        val hasItems = allCount > 0
        diagram.setMaxCount(allCount.toFloat())
        diagram.setValues(arrayListOf(
                SectorItem(context, R.color.wrong, if (hasItems) material.failed.toFloat() else 0f),
                SectorItem(context, R.color.correct, if (hasItems) material.passed.toFloat() else 0f)
        ), false)

        val prefix: String
        // Any type outside these four gets an empty prefix, so the formatted title then begins
        // with a single space before the name.
        when (material.type) {
            "tests" -> prefix = resource.getString(R.string.myteam_test_prefix_text)
            "trainings" -> prefix = resource.getString(R.string.myteam_course_prefix_text)
            "interviews" -> prefix = resource.getString(R.string.myteam_survey_prefix_text)
            "events" -> prefix = resource.getString(R.string.common_event_prefix_text)
            else -> prefix = ""
        }
        titleTraining.text = String.format(Locale.getDefault(), "%s %s", prefix, material.name)

        // passedText combines passed and allCount through the string resource, for example 5 of
        // 10.
        totalEmployees.text = passedText
    }

}
