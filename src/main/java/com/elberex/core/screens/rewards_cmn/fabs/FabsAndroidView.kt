/*
 * A transparent overlay screen with an award item, a warn item and a close button. Each click is
 * handed to FabsPresenter, and a tap on the surrounding container closes the overlay just as the
 * close button does. Binding also starts entry animations on both item rows and on both icons.
 */
package com.elberex.core.screens.rewards_cmn.fabs

import android.support.design.widget.FloatingActionButton
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.elberex.core.R
import com.elberex.screens.android.screen.base.AndroidView

class FabsAndroidView : AndroidView<FabsPresenter>() {
    override fun getLayoutId(): Int = R.layout.screen_fabs

    override fun isTransparent(): Boolean = true

    override fun bindView(view: View) {
        view.run {
            findViewById<ImageView>(R.id.award).setOnClickListener {
                presenter.onAwardClick()
            }
            findViewById<ImageView>(R.id.warn).setOnClickListener {
                presenter.onWarnClick()
            }
            findViewById<FloatingActionButton>(R.id.close).setOnClickListener {
                presenter.onCloseClick()
            }
            // A tap on the backdrop container outside the items goes to the same close handler as
            // the close button.
            findViewById<FrameLayout>(R.id.fabs_container).setOnClickListener {
                presenter.onCloseClick()
            }
            // The two rows each get their own animation, while both icons share one icon
            // animation.
            findViewById<LinearLayout>(R.id.award_layout).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_fab_assign))
            findViewById<LinearLayout>(R.id.warn_layout).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_fab_warn))
            findViewById<ImageView>(R.id.award).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_fab_icon))
            findViewById<ImageView>(R.id.warn).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_fab_icon))
        }
    }
}
