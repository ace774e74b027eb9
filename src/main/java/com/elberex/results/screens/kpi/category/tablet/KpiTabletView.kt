/*
 * Dual-pane KPI view for tablets. It takes its title from the injected module description and
 * returns the left pane's view as the menu view. It also fills an update footer from a timestamp.
 * updateFooter always makes the footer visible first and then picks its text: a zero timestamp
 * gives the "no updates" text. Any other value goes through the time handler as a relative date,
 * is lowercased, and is inserted into the "updated at" string resource.
 */
package com.elberex.results.screens.kpi.category.tablet

import android.view.View
import android.widget.TextView
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.results.KpiModuleDescription
import com.elberex.results.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.android.screen.dualpane.DualPaneView
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

internal class KpiTabletView @Inject constructor(
    val timeHandler: ElberexTimeHandler,
    val moduleDescription: KpiModuleDescription
) : DualPaneView<KpiTabletPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_kpi_tablet

    override fun getTitle(): String {
        return moduleDescription.title
    }

    /**
     * This only works while the owning screen is a DualPaneScreen; any other screen type fails the
     * cast.
     */
    override fun menuView(): AndroidView<out Presenter<*, *, *, *>> =
        (screen as DualPaneScreen<*, *, *, *, *>).getLeft().getView()

    fun updateFooter(mills: Long){
        root.findViewById<TextView>(R.id.kpi_update_footer).visibility = View.VISIBLE
        // Zero is the marker for "no update time known", so it never reaches the time handler.
        if (mills == 0L) root.findViewById<TextView>(R.id.kpi_update_footer).setText(R.string.myresults_kpi_no_updates_text)
        else root.findViewById<TextView>(R.id.kpi_update_footer).text =
            context.run {
                String.format(getString(R.string.myresults_kpi_updated_s_at_s_text, timeHandler.getRelativeDateWithoutDay(this, mills).toLowerCase()))
            }
    }

}
