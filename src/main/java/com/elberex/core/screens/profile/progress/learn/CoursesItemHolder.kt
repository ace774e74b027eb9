/*
 * Binds one training item into a MaterialComponentView as a course. The item is labelled NEW when
 * isNew is 1, and a stub colour and drawable are used as the image's error state. Tapping the row
 * reports the bound item's id to the presenter under "training".
 */
package com.elberex.core.screens.profile.progress.learn

import android.view.View
import com.elberex.core.R
import com.elberex.core.data.MaterialDataDs
import com.elberex.core.data.MaterialDataTypeDs
import com.elberex.core.data.StatusMaterial
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.MaterialComponentView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.TrainingItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class CoursesItemHolder (view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>)
    : ScreenViewHolder<TrainingItem, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    private val courseStub = ErrorDesc(R.color.stub, R.drawable.ic_material_stub)

    init {
        itemView.setOnClickListener {
            presenter.onWidgetClick("training", actualData.id, null)
        }
    }

    override fun refreshState(actualData: TrainingItem) {
        // Items with id -1 are skipped, so the view keeps what it showed from its previous bind.
        if(actualData.id != -1) {
            val labels: MutableList<StatusMaterial> = ArrayList()
            if (actualData.isNew == 1) labels.add(StatusMaterial.NEW)
            // Only the name and the labels come from the item; both text fields are empty strings
            // and both numbers are zero.
            itemView.findViewById<MaterialComponentView>(R.id.material_view)
                    .setMaterial(MaterialDataDs(actualData.name, "", "", labels, 0, 0, MaterialDataTypeDs.COURSE))
            // The error description is set before the image, so the stub is already in place if
            // loading the image fails.
            itemView.findViewById<MaterialComponentView>(R.id.material_view).setErrorDesc(courseStub)
            itemView.findViewById<MaterialComponentView>(R.id.material_view).setImage(actualData.image)
        }
    }
}
