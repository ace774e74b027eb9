/*
 * Shows interviews grouped under headers in a pull-to-refresh grid: three columns on tablets and
 * one otherwise, with header rows spanning the full width. The presenter serves as the adapter's
 * click listener and receives refresh requests. setData replaces the adapter's header-to-items
 * map, requests a new layout of the list and stops the refresh spinner.
 */
package com.elberex.attestation.screens.interviews.list

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elberex.attestation.R
import com.elberex.attestation.screens.common.list.AttestationMainCommonAndroidView
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HeaderComponent
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.material_list.MaterialClickListener
import com.elberex.core.screens.material_list.MaterialsAdapter
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import javax.inject.Inject

internal class  InterviewAndroidView @Inject constructor(
        @IsTablet val isTablet:Boolean
): AttestationMainCommonAndroidView<MaterialsAdapter, InterviewPresenter>(isTablet) {

    override fun onRefresh(direction: SwipyRefreshLayoutDirection) {
        // The base refresh handling runs before the presenter is asked to reload.
        super.onRefresh(direction)

        presenter.onRefresh()
    }

    /**
     * The presenter is cast, so a presenter that does not implement MaterialClickListener fails
     * here with a ClassCastException.
     */
    override fun createAdapter(): MaterialsAdapter = MaterialsAdapter(presenter as MaterialClickListener)

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val gridCount = if(isTablet) 3 else 1
        return GridLayoutManager(context, gridCount, GridLayoutManager.VERTICAL, false).apply {
            // Headers span the full row
            spanSizeLookup = object: GridLayoutManager.SpanSizeLookup(){
                // On a tablet a header takes all 3 spans and each item takes 1, giving three items
                // per row under each header; on a phone both take 1.
                override fun getSpanSize(position: Int) = if(adapter.getItemViewType(position) == MaterialsAdapter.TYPE_HEADER) gridCount else 1
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.screen_attestation_main

    override fun getEmptyViewLayoutId(): Int = R.layout.competencies_placeholder

    override fun getTitle(): String = context.getString(R.string.tests_interview_tab)

    override fun isSwipeEnabled(): Boolean = true

    override fun bindView(view: View) {
        super.bindView(view)

        recyclerView.setItemAnimator(null)
    }

    fun setData(data: Map<HeaderComponent, List<ComponentData>>) {
        adapter.setData(data)

        root.findViewById<View>(R.id.list).requestLayout()

        // The safe call leaves this step out when the layout has no swipe_layout.
        root.findViewById<SwipyRefreshLayout>(R.id.swipe_layout)?.isRefreshing = false
    }
}
