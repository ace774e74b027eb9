/*
 * Shows the competencies as a `RecyclerView` grid through a `MaterialsAdapter`, with the presenter
 * as the click listener. Tablets get three columns and other devices get one. The grouped map from
 * the presenter is passed straight to the adapter. This view also supplies the screen layout, an
 * empty placeholder, a title from the module description and a long connection-error notice.
 * Pull-to-refresh is enabled.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.elberex.attestation.CompetenciesModuleDesctiption
import com.elberex.attestation.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HeaderComponent
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.ElberexListView
import com.elberex.core.screens.material_list.MaterialsAdapter
import com.elberex.core.services.Notifier

import javax.inject.Inject

class CompetenciesListView @Inject constructor(private val moduleDescription: CompetenciesModuleDesctiption,
                                               @IsTablet val isTablet: Boolean
) : ElberexListView<CompetenciesListPresenter, MaterialsAdapter>() {
    override fun createAdapter(): MaterialsAdapter {
        return MaterialsAdapter(presenter)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // This value is also the span size for headers.
        val gridCount = if (isTablet) 3 else 1
        val manager = GridLayoutManager(context, gridCount, RecyclerView.VERTICAL, false)

        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A header takes the full row width. For example, on a tablet a header fills all 3
                // spans, while each item takes 1, so three items share a row.
                return if (adapter.getItemViewType(position) == MaterialsAdapter.TYPE_HEADER) gridCount else 1
            }
        }
        return manager
    }

    override fun getLayoutId(): Int = R.layout.screen_attestation_main
    /**
     * This layout is used when the list has no items.
     */
    override fun getEmptyViewLayoutId(): Int = R.layout.competencies_placeholder

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    override fun getTitle() = moduleDescription.getTitle()

    fun setData(items: Map<HeaderComponent, List<ComponentData>>) {
        adapter.set(items)
    }

    override fun isSwipeEnabled(): Boolean = true
}
