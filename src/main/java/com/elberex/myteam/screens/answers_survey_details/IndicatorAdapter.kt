/*
 * Page dots for the question pager. create sets how many dots exist and select marks one of them,
 * and each call redraws every dot.
 */
package com.elberex.myteam.screens.answers_survey_details

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.elberex.core.inflate
import com.elberex.myteam.R

/**
 * One dot a question; the dot of the question shown is selected.
 */
class IndicatorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * count stays 0 until create runs, so the list shows no dots.
     */
    private var count = 0
    private var selected = 0

    fun create(count: Int) {
        this.count = count
        notifyDataSetChanged()
    }

    fun select(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(R.layout.item_survey_indicator)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If select is given a position outside 0 to count-1, no dot is selected.
        holder.itemView.isSelected = position == selected
    }

    override fun getItemCount() = count
}
