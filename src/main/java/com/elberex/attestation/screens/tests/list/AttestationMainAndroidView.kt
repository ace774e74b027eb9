/*
 * Renders the tests tab as a pull-to-refresh grid of materials grouped under headers. The
 * presenter serves both as the adapter's click listener and as the target of refresh gestures. The
 * grid has three columns on tablets and one elsewhere, and headers span the full row.
 */
package com.elberex.attestation.screens.tests.list

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elberex.attestation.R
import com.elberex.attestation.screens.common.list.AttestationMainCommonAndroidView
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HeaderComponent
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.material_list.MaterialsAdapter
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import javax.inject.Inject

internal class AttestationMainAndroidView @Inject constructor(
    @IsTablet val isTablet: Boolean
) : AttestationMainCommonAndroidView<MaterialsAdapter, AttestationMainPresenter>(isTablet) {

    override fun getLayoutId(): Int = R.layout.screen_attestation_main
    override fun getEmptyViewLayoutId(): Int = R.layout.competencies_placeholder
    override fun isSwipeEnabled(): Boolean = true

    override fun getTitle(): String = context.getString(R.string.tests_test_tab)

    override fun onRefresh(direction: SwipyRefreshLayoutDirection?) {
        super.onRefresh(direction)
        // A swipe is forwarded to the presenter, which reloads the level map.
        presenter.onRefresh()
    }

    override fun createAdapter(): MaterialsAdapter = MaterialsAdapter(presenter)

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val spanCount = if (isTablet) 3 else 1
        return GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = (object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Headers take the whole row: on a tablet a header spans 3 columns while each
                    // test card takes 1, so cards fill rows of three beneath each header.
                    return if (adapter.getItemViewType(position) == MaterialsAdapter.TYPE_HEADER) {
                        spanCount
                    } else {
                        1
                    }
                }
            })
        }
    }

    override fun bindView(view: View) {
        super.bindView(view)
        recyclerView.itemAnimator = null
    }

    fun setData(data: Map<HeaderComponent, List<ComponentData>>) {
        adapter.setData(data)
        // The swipe layout is looked up on every call and may be absent; its spinner is stopped
        // only if it is running, and only after the adapter has the new data.
        val swipeLayout = root.findViewById<SwipyRefreshLayout>(R.id.swipe_layout)
        if (swipeLayout?.isRefreshing == true) {
            swipeLayout.isRefreshing = false
        }
    }
}
