package com.elberex.core.screens.material_list

import com.elberex.core.data.MaterialListBean
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor

/**
 * Presenter of a list of materials grouped by status (MaterialListAdapter): it opens a tapped
 * material, marks the selected one and expands or collapses a group.
 */
abstract class MaterialCommonListPresenter<ROUTER : RouterWrapper, VIEW : AndroidView<*>, INTERACTOR : Interactor, ARGUMENTS : ScreenArguments> :
        ListPresenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>() {

    /**
     * Opening the tapped material is left to each screen.
     */
    abstract fun onMaterialClick(material: MaterialListBean)

    /**
     * Each screen keeps its own notion of the selected material; the list only asks.
     */
    abstract fun isMaterialSelected(material: MaterialListBean): Boolean

    /**
     * The group at the adapter position is expanded when its flag says so, and is to be toggled.
     */
    abstract fun onExpandClick(expanded: Boolean, adapterPosition: Int)
}
