package com.elberex.core.utils

import android.content.Context
import android.view.Menu
import com.elberex.core.R

/**
 * Toolbar menu styling.
 */
class MenuUtils {

    companion object {

        /**
         * Tints every menu icon with the toolbar element colour.
         */
        fun customizeMenuItemsColor(menu: Menu, context: Context) {
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                // mutate() first, so the tint stays on this item's icon and is not shared with
                // other users of the drawable.
                item.icon?.let { item.icon = TintUtils.setDrawableTint(context, it.mutate(), R.color.navBarElement) }
            }
        }
    }
}
