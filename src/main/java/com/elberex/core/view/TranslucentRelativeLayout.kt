/*
 * Lays its content under the status bar and draws its own status bar strip. The system status bar
 * background view is removed from the window decor view, and customBackground is added in its
 * place. A negative top margin pulls this layout up by the status bar height. When the toolbar's
 * visibility changes, the top padding moves to whichever of the first two children sits at the
 * top. The host context must be an Activity, and the inflated layout must hold a toolbar.
 */
package com.elberex.core.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.elberex.core.R
import kotlin.math.min

/**
 * Фрейм, который готов работать с системным баром из Material.
 */
class TranslucentRelativeLayout : RelativeLayout, ElberexToolbar.OnVisibilityChangeListener {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Высота бара со статусами.
     */
    private var statusBarHeight = -1

    /**
     * Получаем высоту бара со статусами из системного ресурса.
     */
    private fun getStatusBarHeight(): Int {
        // -1 marks a height that has not been read yet; the first call caches the system value, or
        // 0 when the platform dimen is not found.
        if (statusBarHeight == -1) {
            val idMargins = resources.getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = if (idMargins > 0) resources.getDimensionPixelSize(idMargins) else 0
        }
        return statusBarHeight
    }

    fun getTopOffset() = getStatusBarHeight()

    /**
     * Заготовка для замены цвета статус бара в зависимости от плавающего тулбара.
     */
    private val customBackground = View(context)

    init {
        // statusBarHeight is declared above this block, so it is already -1 here and the lookup
        // runs instead of reading an uninitialized field.
        customBackground.layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight())
        customBackground.setBackgroundResource(R.color.statusBar)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // The cast requires an Activity context; with any other context it throws.
        val window = (context as Activity).window
        val decorView = window.decorView as ViewGroup

        decorView.addView(customBackground)
        decorView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                // Only the system status bar background is removed. The listener then detaches
                // itself, so later decor children are left alone.
                if (child != null && child.id == android.R.id.statusBarBackground) {
                    (parent as ViewGroup).removeView(child)
                    decorView.setOnHierarchyChangeListener(null)
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })

        // The layout must contain an ElberexToolbar with id toolbar.
        val toolbar = findViewById<ElberexToolbar>(R.id.toolbar)
        // From here on, toolbar visibility changes reach onVisibilityChanged.
        toolbar.setVisibilityChangeListener(this)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        val marginParams = params as MarginLayoutParams
        // This shifts the layout up by the bar height, for example a 72 px bar gives topMargin
        // -72. The params must be MarginLayoutParams, or the cast throws.
        marginParams.topMargin = -getStatusBarHeight()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        val firstChildView = getChildAt(0)

        // This keeps the strip just above the first child: a child at y=200 with a 72 px bar puts
        // the strip at y=128.
        customBackground.y = firstChildView.y - getStatusBarHeight()
    }

    override fun onVisibilityChanged(visibility: Int) {
        customBackground.y = 0f


        // The range is inclusive, so indices 0 to 2 are visited when there are at least two
        // children; getChildAt returns null past the end, which the check below skips.
        for (childIndex in 0..min(2, childCount)) {
            var index = childIndex
            val childAt = getChildAt(index)

            if (childAt != null) {
                // A visible toolbar gives child 0 the status bar padding, otherwise child 1 gets
                // it; every other visited child gets zero padding.
                if ((if (visibility == View.VISIBLE) 0 else 1) == index) {
                    childAt.setPadding(0, getStatusBarHeight(), 0, 0)
                } else {
                    childAt.setPadding(0, 0, 0, 0)
                }
            }
        }
    }
}
