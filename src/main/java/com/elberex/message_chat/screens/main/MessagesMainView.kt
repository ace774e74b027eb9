/*
 * Pager view for the messages screen. It takes its title from the module description and lets the
 * presenter jump to a tab without animation.
 */
package com.elberex.message_chat.screens.main

import com.elberex.core.screens.PagerAndroidView
import com.elberex.message_chat.MessagesModuleDescription

import javax.inject.Inject

class MessagesMainView @Inject constructor(private val moduleDescription: MessagesModuleDescription) :
        PagerAndroidView<MessagesMainPresenter>() {

    override fun getTitle(): String = moduleDescription.title

    fun showContactUsTab() {
        // Skips an empty adapter, where count - 1 would be -1.
        if (pagerAdapter.count > 0) {
            pagerView.setCurrentItem(pagerAdapter.count - 1, false)
        }
    }

    fun showTab(index: Int) {
        pagerView.setCurrentItem(index, false)
    }
}
