/*
 * Shows form questions in a RecyclerView and creates a text-input holder only for questions whose
 * type is textfield. Field errors are kept in a map keyed by question id. Each error is handed to
 * the matching holder at bind time, so showErrors rebinds every row after it replaces the map.
 * Holders report edits through onValueChanged, which tells the presenter whether every question
 * now has a non-empty value.
 */
package com.elberex.authorization.screens.form

import android.view.ViewGroup

import com.elberex.authorization.R
import com.elberex.authorization.beans.FormFieldErrorDto
import com.elberex.authorization.beans.FormQuestionDto
import com.elberex.authorization.screens.form.viewholders.FormInputTextViewHolder
import com.elberex.authorization.screens.form.viewholders.FormViewHolder
import com.elberex.screens.android.screen.list.ListAdapter

class FormAdapter(presenter: FormPresenter) : ListAdapter<FormPresenter, FormQuestionDto, FormViewHolder>(presenter), FormViewHolder.OnValueChangedListener {

    /**
     * The view reads this list directly and passes it to the presenter on send.
     */
    val items = mutableListOf<FormQuestionDto>()
    /**
     * A later error with the same id replaces an earlier one in this map.
     */
    private val errors = mutableMapOf<Int, FormFieldErrorDto>()

    override fun onCreateViewHolder(group: ViewGroup, type: Int, presenter: FormPresenter): FormViewHolder? {
        val holder = when(type) {
            // Any other view type gets a null holder, including the -1 that getItemViewType
            // returns for a question type other than textfield.
            VIEW_TYPE_EDIT_TEXT -> FormInputTextViewHolder(inflateView(group, R.layout.item_form_type_text), getPresenter() as FormPresenter)
            else -> null
        }
        holder?.setValueListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: FormViewHolder, position: Int, payloads: List<Any?>) {
        // The error is assigned before the base bind runs, and it is null when the question has no
        // entry in the map.
        holder.error = errors[items[position].id]
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemViewType(position: Int): Int {
        return when(items[position].type) {
            FormQuestionDto.TYPE_EDIT_TEXT -> VIEW_TYPE_EDIT_TEXT
            else -> -1
        }
    }

    override fun getItem(i: Int): FormQuestionDto {
        return items[i]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setData(data: List<FormQuestionDto>?) {
        items.clear()
        if (data != null) {
            items.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns false at the first null or empty value. For example, values "a", "" and "b" give
     * false, while "a", "c" and "b" give true. An empty list also gives true.
     */
    override fun onValueChanged() {
        items.forEach {
            if (it.value.isNullOrEmpty()) {
                presenter.onValuesChanged(false)
                return
            }
        }
        presenter.onValuesChanged(true)
    }

    /**
     * Replaces the previous errors instead of merging with them, and null clears them all.
     */
    fun showErrors(errors: List<FormFieldErrorDto>?) {
        this.errors.clear()
        if (errors != null) {
            for (fieldError in errors) {
                this.errors[fieldError.id] = fieldError
            }
        }
        notifyDataSetChanged()
    }

    companion object {
        private const val VIEW_TYPE_EDIT_TEXT = 0
    }
}
