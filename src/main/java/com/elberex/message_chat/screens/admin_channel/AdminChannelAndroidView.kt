/*
 * Shows the admin channel messages in a reversed vertical list, so position 0 is the newest
 * message at the bottom. The presenter pushes data and events into the list through
 * setMessageList, notifyInserted, the copy dialog and the error toast. createLayoutManager keeps
 * the manager it builds in a field. The scroll listener added in bindView reads that field to show
 * or hide the scroll-down button. That button and scrollDown both jump to position 0. The adapter
 * gets the presenter and the deep-link handler.
 */
package com.elberex.message_chat.screens.admin_channel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View

import com.elberex.core.services.Notifier
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.message_chat.R
import com.elberex.screens.android.screen.list.AndroidListView

import javax.inject.Inject

class AdminChannelAndroidView @Inject constructor(
        private val deepLinkHandler: DeepLinkHandler
) : AndroidListView<AdminChannelPresenter, AdminChannelAdapter>() {

    /**
     * Assigned in createLayoutManager and read on every scroll event; a scroll before that
     * assignment would throw, as lateinit does when read uninitialised.
     */
    private lateinit var layoutManager: LinearLayoutManager

    override fun bindView(view: View) {
        // The base binding runs first; the scroll listener below is then attached to recyclerView.
        super.bindView(view)
        val scrollDown = view.findViewById<FloatingActionButton>(R.id.scroll_down)
        scrollDown.setOnClickListener { scrollDown() }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The list is reversed, so position 0 is the newest message at the bottom
                if(layoutManager.findFirstVisibleItemPosition() == 0){
                    // For example, with the first visible position at 5 the button shows. Tapping
                    // it scrolls to 0, and the next onScrolled hides it.
                    scrollDown.hide()
                }else{
                    scrollDown.show()
                }
            }
        })
    }

    /**
     * Opens a dialog with a single item. Tapping it puts text on the clipboard as plain text
     * labelled "TEXT". The item index is ignored because there is only one item.
     */
    fun showCopyAlert(text: String) {
        AlertDialog.Builder(context)
                .setTitle(R.string.messages_contact_us_actions_tip_alert_title)
                .setItems(arrayOf(context.getString(R.string.messages_contact_us_tip_copy_button))) { _, _ ->
                    val clipboardManager = context
                            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.primaryClip = ClipData.newPlainText("TEXT", text)
                }
                .show()
    }

    override fun getTitle(): String? {
        return context.getString(R.string.messages_notifications_tab_name)
    }

    /**
     * Passes the whole list to the adapter's set. Elements are typed Any, so the adapter decides
     * how each one is shown.
     */
    fun setMessageList(beanList: List<Any>) {
        adapter.set(beanList)
    }

    override fun getMenuResourceId(): Int {
        return R.menu.message_main_menu
    }

    /**
     * Only the sync item is handled here: it notifies the presenter and consumes the event. Any
     * other item falls through to the base handler.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.sync) {
            presenter.onSyncClick()
            return true
        }
        return super.onMenuItemSelected(menuItem)
    }


    override fun getLayoutId(): Int {
        return R.layout.screen_admin_channel
    }

    override fun createAdapter(): AdminChannelAdapter {
        return AdminChannelAdapter(this.presenter, deepLinkHandler)
    }

    /**
     * Because the layout is reversed, position 0 is the bottom of the list. If no layout manager
     * is attached, the safe call does nothing.
     */
    fun scrollDown() {
        val lm =this.recyclerView.layoutManager
        lm?.scrollToPosition(0)
    }

    fun showToastInternetError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    /**
     * reverseLayout is true, which puts position 0 at the bottom, and stackFromEnd is also set.
     * The manager is stored so the scroll listener can query the first visible position.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val lm = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
        lm.stackFromEnd = true
        layoutManager = lm
        return layoutManager
    }

    fun notifyInserted() {
        adapter.notifyInserted()
    }

    override fun useFixedSize(): Boolean = true


}
