/*
 * Keeps one integer status per question and binds each to an indicator row.
 * QuestionIndicatorHolder turns that status into view states by checking whether it appears in the
 * companion arrays.
 */
package com.elberex.certification.widgets

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.elberex.certification.R
import com.elberex.core.inflate

class QuestionIndicatorAdapter : RecyclerView.Adapter<QuestionIndicatorHolder>() {
	private val items = mutableListOf<Int>()

	companion object {
		// Question status codes mapped to the indicator's selected / activated / enabled states
		val answered: Array<Int> = arrayOf(-1, -2, -4)
		// A status can appear in several arrays: -4 is in all three, so its indicator is selected,
		// activated and enabled at once.
		val correct: Array<Int> = arrayOf(-1, -4, 0, -3)
		val hideAnswers: Array<Int> = arrayOf(0, -4)
	}

	override fun onCreateViewHolder(p0: ViewGroup, p1: Int): QuestionIndicatorHolder {
		return QuestionIndicatorHolder(p0.inflate(R.layout.item_question_indicator))
	}

	override fun getItemCount(): Int = items.size

	override fun onBindViewHolder(holder: QuestionIndicatorHolder, pos: Int) {
		holder.updateStatus(
				items[pos]
		)
	}

	fun setItems(items: List<Int>) {
		this.items.clear()
		this.items.addAll(items)
		notifyDataSetChanged()
	}

	/**
	 * Replaces every entry with status 0; e.g. size 3 gives [0, 0, 0] and one full rebind.
	 */
	fun setSize(size: Int) {
		setItems(
				List(size) {
					0
				}
		)
	}

	fun updateItem(position: Int, status: Int) {
		if (items.size > position) {
			// The flag is computed before overwriting, so only a real change triggers
			// notifyItemChanged. Positions at or past the end are ignored.
			with(items[position] != status) {
				items[position] = status
				if (this) {
					notifyItemChanged(position)
				}
			}
		}
	}
}
