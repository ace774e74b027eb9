/*
 * Binds one CompetencyResultItem row by writing its title, progress bar value and percent label.
 */
package com.elberex.attestation.screens.common.competency

import android.widget.ProgressBar
import android.widget.TextView
import com.elberex.attestation.R
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter
import android.view.View

public class CompetencyResultViewHolder(view: View, presenter: Presenter<*,*,*,*>) :
    ScreenViewHolder<CompetencyResultItem, Presenter<*,*,*,*>>(
        view,
        presenter
) {

    /**
     * Views are looked up by id on every refresh, so the row layout must contain title, progress
     * and percent views.
     */
    override fun refreshState(actualData: CompetencyResultItem) {

        itemView.findViewById<TextView>(R.id.title).text = actualData.title
        itemView.findViewById<ProgressBar>(R.id.progress).progress = actualData.progress
        // The %% prints a literal percent sign, so a progress of 75 shows as "75%".
        itemView.findViewById<TextView>(R.id.percent).text = String.format("%d%%", actualData.progress)
    }
}
