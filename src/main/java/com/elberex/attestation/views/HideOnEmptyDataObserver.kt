/*
 * Ties a view's visibility to whether a list adapter has data, using EmptyDataObserver's empty and
 * not-empty callbacks.
 */
package com.elberex.attestation.views

import android.view.View

import com.elberex.screens.android.screen.list.EmptyDataObserver
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.OnEmptyListener

class HideOnEmptyDataObserver(adapter: ListAdapter<*, *, *>, view: View) :
    EmptyDataObserver(
        adapter,
        object : OnEmptyListener {
            override fun onEmpty() {
                // GONE removes the view from the layout as well as hiding it.
                view.visibility = View.GONE
            }

            override fun onNotEmpty() {
                view.visibility = View.VISIBLE
            }
        }
    )
