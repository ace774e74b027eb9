/*
 * Turns the section map into a flat list of rows. visibleItems holds each SectionHeader followed
 * by its questions, unless that header is in collapsed, and prepareList rebuilds it after every
 * change to groups or collapsed. The question type picks the row type and holder; binding then
 * shows any refusal stored in errors under that question's id. Holders edit the Question objects
 * directly and refresh header counts through the presenter and updateQuestionAndNotifyHeader. set
 * fills groups and resets collapsed and errors, so it has to run before any rows can show.
 */
package com.elberex.core.screens.personal_data.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.core.screens.personal_data.data.SendPersonalDataErrorResponse
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.screens.personal_data.data.beans.SectionHeader
import com.elberex.core.screens.personal_data.holders.PersonalDataBaseViewHolder
import com.elberex.core.screens.personal_data.holders.PersonalDataFileHolder
import com.elberex.core.screens.personal_data.holders.PersonalDataNumberHolder
import com.elberex.core.screens.personal_data.holders.PersonalDataPhoneHolder
import com.elberex.core.screens.personal_data.holders.PersonalDataSelectHolder
import com.elberex.core.screens.personal_data.holders.PersonalDataTextHolder
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.screens.android.screen.list.ListAdapter

/**
 * The form as a list: each section header, then its questions while the section is expanded.
 * Sections start expanded. Answers refused by the server are kept by question id and shown under
 * their rows until removed or replaced.
 */
class PersonalDataAdapter(presenter: PersonalDataPresenter) :
        ListAdapter<PersonalDataPresenter, Any, PersonalDataBaseViewHolder>(presenter) {

    /**
     * The questions of every section, in the order the sections were set.
     */
    val groups = LinkedHashMap<SectionHeader, MutableList<Question>>()

    /**
     * Sections the user rolled up; an empty set means every section is expanded. Headers are
     * matched by identity, as SectionHeader has no equals.
     */
    private val collapsed = mutableSetOf<SectionHeader>()
    /**
     * Refusal reason by question id; an empty string means refused with no reason given.
     */
    private val errors = mutableMapOf<Int, String>()
    /**
     * The rows shown, rebuilt by prepareList; positions from holders and the presenter index into
     * this list.
     */
    private val visibleItems = mutableListOf<Any>()
    private val deepLinkHandler: DeepLinkHandler =
            BaseApp.getApplication().assembly.getInstance(DeepLinkHandler::class.java)

    /**
     * Replaces the form; progress and the send button follow the answers it already holds.
     */
    fun set(data: Map<SectionHeader, List<Question>>) {
        // The questions are copied into new mutable lists, but the Question objects stay shared
        // with the caller's map, so answers typed in the rows reach it too.
        groups.clear()
        data.forEach { (header, questions) -> groups[header] = questions.toMutableList() }
        collapsed.clear()
        errors.clear()
        prepareList()
        // The presenter gets the adapter's own groups after the rows are rebuilt.
        presenter.updateInputProgress(groups)
    }

    fun setErrors(errors: List<SendPersonalDataErrorResponse>) {
        this.errors.clear()
        // With duplicate ids the last message wins; a null message becomes empty, which the row
        // shows as the common refused text.
        errors.forEach { this.errors[it.id] = it.message ?: "" }
        // Everything is redrawn because refused rows may sit anywhere in the list.
        notifyDataSetChanged()
    }

    fun setError(position: Int, id: Int) {
        // Marks a refusal without a reason; position must be the row of that question, or the
        // wrong row is redrawn.
        errors[id] = ""
        notifyItemChanged(position)
    }

    fun removeError(position: Int, id: Int) {
        // The row is redrawn only when the question actually had an error.
        if (errors.remove(id) != null) {
            notifyItemChanged(position)
        }
    }

    /**
     * Position of the first refused answer, or 0 when there is none.
     */
    fun findFirstErrorIndex(): Int =
            visibleItems.indexOfFirst { it is Question && errors.containsKey(it.id) }.coerceAtLeast(0)

    /**
     * Clearing collapsed shows every question again, so findFirstErrorIndex can then reach refused
     * answers in any section.
     */
    fun expandAll() {
        collapsed.clear()
        prepareList()
    }

    /**
     * A position that is out of range, or that is not a header, does nothing.
     */
    fun expandGroup(position: Int) {
        (visibleItems.getOrNull(position) as? SectionHeader)?.let {
            collapsed.remove(it)
            prepareList()
        }
    }

    fun collapseGroup(position: Int) {
        (visibleItems.getOrNull(position) as? SectionHeader)?.let {
            collapsed.add(it)
            prepareList()
        }
    }

    /**
     * Redraws the header of the section holding the question at the position, for its count of
     * answers.
     */
    fun updateQuestionAndNotifyHeader(position: Int) {
        // Positions outside the list are ignored; a detached holder reports -1 as its
        // adapterPosition.
        if (position < 0 || position >= visibleItems.size) {
            return
        }
        // Walks back to the nearest header at or above the position; with rows [H1, q, q, H2, q],
        // position 4 gives 3. The question row itself is not redrawn.
        val header = (position downTo 0).firstOrNull { visibleItems[it] is SectionHeader }
        header?.let { notifyItemChanged(it) }
    }

    /**
     * With groups A [a1, a2] and B [b1], and B collapsed, visibleItems becomes [A, a1, a2, B].
     */
    private fun prepareList() {
        visibleItems.clear()
        groups.forEach { (header, questions) ->
            visibleItems.add(header)
            if (!collapsed.contains(header)) {
                visibleItems.addAll(questions)
            }
        }
        // A full redraw, since rows shift whenever a section opens or closes.
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Any = visibleItems[position]

    override fun getItemCount(): Int = visibleItems.size

    /**
     * An unknown or empty type falls back to free text.
     */
    override fun getItemViewType(position: Int): Int {
        val item = visibleItems[position]
        return if (item is Question) {
            when (item.type) {
                "number" -> TYPE_NUMBER
                "phone" -> TYPE_PHONE
                "select" -> TYPE_SELECT
                "file_upload" -> TYPE_FILE
                else -> TYPE_TEXT
            }
        } else {
            TYPE_HEADER
        }
    }

    /**
     * Number, phone and select rows share the text layout; file rows use their own layout, which
     * has a choose button.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: PersonalDataPresenter): PersonalDataBaseViewHolder =
            when (viewType) {
                TYPE_HEADER -> HeaderHolder(inflateView(parent, R.layout.item_personal_data_header), presenter)
                TYPE_NUMBER -> PersonalDataNumberHolder(inflateView(parent, R.layout.item_personal_data_text), presenter, deepLinkHandler)
                TYPE_PHONE -> PersonalDataPhoneHolder(inflateView(parent, R.layout.item_personal_data_text), presenter, deepLinkHandler)
                TYPE_SELECT -> PersonalDataSelectHolder(inflateView(parent, R.layout.item_personal_data_text), presenter, deepLinkHandler)
                TYPE_FILE -> PersonalDataFileHolder(inflateView(parent, R.layout.item_personal_data_file), presenter, deepLinkHandler)
                else -> PersonalDataTextHolder(inflateView(parent, R.layout.item_personal_data_text), presenter, deepLinkHandler)
            }

    override fun onBindViewHolder(holder: PersonalDataBaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = visibleItems[position]
        // Headers always get null, which hides any reason line a reused holder was still showing.
        holder.showError(if (item is Question) errors[item.id] else null)
    }

    /**
     * Section name with its count of answered questions; a tap expands or collapses the section.
     */
    private inner class HeaderHolder(itemView: View, presenter: PersonalDataPresenter) :
            PersonalDataBaseViewHolder(itemView, presenter) {

        init {
            itemView.setOnClickListener {
                val header = actualData as SectionHeader
                // The first argument is true while the section is expanded, which is the meaning
                // onExpandClick expects.
                presenter.onExpandClick(!collapsed.contains(header), adapterPosition)
            }
        }

        override fun refreshState(actualData: Any?) {
            val header = actualData as SectionHeader
            // A header that is not in groups counts as 0 of 0.
            val questions = groups[header] ?: mutableListOf()
            itemView.findViewById<TextView>(R.id.name).text = header.name
            // Counts the questions with a non-empty answer; answers "5", "" and null give 1 of 3.
            itemView.findViewById<TextView>(R.id.count).text = itemView.context.getString(
                    R.string.profile_personal_data_answered_count_text,
                    questions.count { !it.value.value.isNullOrEmpty() }, questions.size)
            // The label offers the opposite of the current state.
            itemView.findViewById<TextView>(R.id.expand).setText(
                    if (collapsed.contains(header)) R.string.common_expand_button else R.string.common_roll_up_button)
        }
    }

    /**
     * View types; anything other than 0 to 4 builds a text holder.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_NUMBER = 1
        private const val TYPE_PHONE = 2
        private const val TYPE_SELECT = 3
        private const val TYPE_FILE = 4
        private const val TYPE_TEXT = 5
    }
}
