/*
 * Binds the sync row of the menu: tapping its sync image reports the row position to the listener
 * and then spins the image one full turn.
 */
package com.elberex.view.menu

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation

import com.elberex.R
import com.elberex.screens.android.app.activity.ContainerActivity
import com.elberex.screens.android.app.activity.container.holders.MenuHolder

class SyncHeaderHolder(view: View, listener: ContainerActivity.OnItemClickListener) : MenuHolder<SyncHeader>(view) {
    private val syncImage: View = itemView.findViewById(R.id.sync_image)
    private var rotation: Animation? = null

    init {
        syncImage.setOnClickListener { view ->
            listener.onItemClick(adapterPosition)

            // Built on the first tap and reused afterwards, pivoting at the view's centre (a
            // 48-pixel-wide image pivots at 24) and lasting 1500 ms.
            if (rotation == null) {
                val width = view.width / 2f
                val height = view.height / 2f
                rotation = RotateAnimation(0f, 360f, width, height).also {
                    it.duration = 1500
                }
            } else {
                // Stops a spin that is still running, so the restart begins again from zero.
                rotation?.cancel()
            }
            view.startAnimation(rotation)
        }
    }

    override fun bind(data: SyncHeader) {
        // Rebinding stops any spin still running on this row.
        rotation?.cancel()
    }
}
