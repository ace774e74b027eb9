/*
 * Base class for form question holders. It keeps at most one value-change listener and an optional
 * field error. Subclasses call notifyValueChanged after updating their value, and that call does
 * nothing until setValueListener has been called.
 */
package com.elberex.authorization.screens.form.viewholders

import android.view.View
import com.elberex.authorization.beans.FormFieldErrorDto
import com.elberex.authorization.beans.FormQuestionDto
import com.elberex.authorization.screens.form.FormPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

abstract class FormViewHolder(
        itemView: View, presenter: FormPresenter
) : ScreenViewHolder<FormQuestionDto, FormPresenter>(itemView, presenter) {
    /**
     * Only one listener is held; setting a new one replaces the old.
     */
    private var listener: OnValueChangedListener? = null
    /**
     * Subclasses read this in refreshState to mark the field.
     */
    var error: FormFieldErrorDto? = null

    fun setValueListener(listener: OnValueChangedListener) {
        this.listener = listener
    }

    protected fun notifyValueChanged() {
        listener?.onValueChanged()
    }

    interface OnValueChangedListener {
        fun onValueChanged()
    }
}
