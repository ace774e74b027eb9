/*
 * List view for materials or interactions. The presenter hands it a mixed list of headers and
 * rows, and the adapter picks a holder for each item by its class. The view also shows the dialogs
 * and notices the presenter asks for: mobile-network charge warning, no network, missing material,
 * locked material or locked interaction.
 */
package com.elberex.learn.screens.materials

import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.services.Notifier
import com.elberex.learn.R
import com.elberex.learn.data.beans.CategoryItem
import com.elberex.learn.screens.sections.holders.CategoryHolder
import com.elberex.screens.android.screen.list.AndroidListView
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import javax.inject.Inject

/**
 * A list of materials or interactions under a header; the rows are MaterialHolders.
 */
class MaterialsAndroidView<P : AbstractMaterialsPresenter<P>> @Inject constructor(
        private val networkDialogWrapper: NetworkDialogWrapper
) : AndroidListView<P, MaterialsAndroidView.MaterialsAdapter<P>>() {

    /**
     * The adapter gets the view's presenter, which it passes to every holder it creates.
     */
    override fun createAdapter() = MaterialsAdapter(presenter)

    fun setItems(items: List<Any>) = adapter.setItems(items)

    /**
     * The presenter has stored the chosen material, so every row rebinds its selected state.
     */
    fun selectItem(position: Int) = refreshAll()

    /**
     * The listener runs from the wrapper's click callback, whose two arguments are ignored; this
     * method does not check the connection itself.
     */
    fun watchVideoOnMoileConnectionDialog(listener: () -> Unit) {
        networkDialogWrapper.showNetworkDialog(context, R.string.common_3g_video_charge_limit_alert_text) { _, _ -> listener.invoke() }
    }

    /**
     * Both notices go through Notifier on the root view with the long length.
     */
    fun showNoNetworkToast() = Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)

    fun showMaterialIsNotExistsMessage() = Notifier.notify(root, R.string.learn_no_training, Notifier.Length.LONG)

    /**
     * Both locked cases use the same OK dialog; only the message differs.
     */
    fun showLockedMaterialDialog() = showDialog(R.string.learn_course_no_access_complete_previous_material_error_text)

    fun showLockedInteractionDialog() = showDialog(R.string.learn_interaction_locked_text)

    /**
     * OK has a null listener, so pressing it only dismisses the dialog.
     */
    private fun showDialog(message: Int) {
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    class MaterialsAdapter<P : AbstractMaterialsPresenter<P>>(presenter: P) : ListAdapter<P, Any, ScreenViewHolder<Any, P>>(presenter) {
        /**
         * Typed Any because headers (CategoryItem) and materials share one list.
         */
        private val items = mutableListOf<Any>()

        /**
         * Clears and refills in place, then notifies a full change, so positions from before the
         * call no longer hold; an empty list empties the screen.
         */
        fun setItems(data: List<Any>) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

        override fun getItem(position: Int) = items[position]

        override fun getItemCount() = items.size

        /**
         * Type 0 is a CategoryItem header and 1 is any other item; for example, [header, material,
         * material] gives 0, 1, 1.
         */
        override fun getItemViewType(position: Int) = if (items[position] is CategoryItem) 0 else 1

        /**
         * Type 0 inflates the category layout into a CategoryHolder; every other type gets a
         * MaterialHolder on the material layout, whatever its class.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: P): ScreenViewHolder<Any, P> =
                if (viewType == 0) CategoryHolder(inflateView(parent, R.layout.item_learn_category), presenter)
                else MaterialHolder(inflateView(parent, R.layout.item_learn_material), presenter)
    }
}
