/*
 * Shows a multi-choice dialog over FilterItem entries and writes each tap straight into that
 * item's checked flag. Save passes the same array to the callback, and any other dismissal puts
 * back the flags captured before the dialog opened. On tablets the dialog is pinned to the top-end
 * corner, 56 dp down.
 */
package com.elberex.core.dialogs

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.Gravity

import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dp
import com.elberex.core.utils.DialogUtils

import kotlin.jvm.internal.Ref

class FilterDialogBuilder(val context: Context) {

    /**
     * Looked up once per builder under the IsTablet qualifier.
     */
    private val isTablet = BaseApp.getApplication().assembly
            .getNamedInstance(Boolean::class.java, IsTablet::class.java)

    fun build(items: Array<FilterItem>, callback: (Array<FilterItem>) -> Unit) {
        // Flags as they were before the dialog, indexed like items, used to undo edits on cancel.
        val initialStateList = items.map {
            it.checked
        }
        // Shared by the listeners below; once it is true, the dismiss listener leaves the flags
        // alone.
        val isDismiss = Ref.BooleanRef()
        isDismiss.element = false
        val array = Array(items.size, { "" })
        for (i in array.indices) {
            array[i] = ""
        }
        val checked = BooleanArray(items.size)
        items.forEachIndexed { index, item ->
            array[index] = item.name
            checked[index] = item.checked
        }
        val dialog = AlertDialog.Builder(context)
                .setMultiChoiceItems(array, checked) { _, which, isChecked ->
                    items[which].checked = isChecked
                }
                .setOnDismissListener {
                    if (!isDismiss.element) {
                        items.forEachIndexed { index, b ->
                            b.checked = initialStateList[index]
                        }
                        isDismiss.element = true
                    }
                }
                .setPositiveButton(R.string.common_save_button) { _, _ ->
                    callback(items)
                    // Set before the dialog closes after this click, so the dismiss listener keeps
                    // the saved choices.
                    isDismiss.element = true
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        if (isTablet) {
            DialogUtils.dialogToPositionWithGravity(dialog, Gravity.TOP or Gravity.END, 0, context.dp(56f).toInt())
        }
    }
}
