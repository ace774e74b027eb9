/*
 * Uses a blurred snapshot of one descendant view, chosen by the blur_child_id attribute, as this
 * layout's background. On each dispatchDraw, while the blur is marked dirty and updates aren't
 * locked, that view is rendered to a bitmap. The bitmap is fitted to this layout's size, blurred
 * with RenderScript and set as the background with the configured alpha before the children draw.
 * invalidateBlur marks the blur to be rebuilt on the next draw. setBackgroundForcibly installs a
 * fixed background and blocks blur updates until setUpdatable.
 */
package com.elberex.core.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.eightbitlab.supportrenderscriptblur.SupportRenderScriptBlur
import com.elberex.core.R
import com.elberex.core.utils.ViewUtils

class BlurFrameLayout : FrameLayout {

    companion object {
        private const val MULTIPLY_COEFFICIENT_FOR_ALPHA = 2.55f
        private const val SCALE_SIZE = 25f
    }

    private val blurScript = SupportRenderScriptBlur(context)

    private var blurView: View? = null

    private var blurViewId = 0

    /**
     * While true, dispatchDraw leaves the current background alone even if the blur is dirty.
     */
    private var notUpdate = false

    private var blurAlpha = 1.0f

    private var isDirtyBlur = true

    constructor(context: Context) : super(context) {
        prepareView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        prepareView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        prepareView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        prepareView(attrs)
    }

    private fun prepareView(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                    attrs,
                    R.styleable.BlurFrameLayout,
                    0, 0)
            try {
                blurAlpha = typedArray.getFloat(R.styleable.BlurFrameLayout_blur_alpha, blurAlpha)
                blurViewId = typedArray.getResourceId(R.styleable.BlurFrameLayout_blur_child_id, blurViewId)
            } finally {
                typedArray.recycle()
            }
        }
    }

    fun invalidateBlur() {
        isDirtyBlur = true
    }

    fun setBackgroundForcibly(drawable: Drawable) {
        ViewCompat.setBackground(this, drawable)
        notUpdate = true
    }

    fun setUpdatable() {
        notUpdate = false
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (isDirtyBlur && !notUpdate) {
            updateBlurView()

            blurView?.let {
                val blurDrawable: BitmapDrawable = getBlurDrawable(it)
                // Maps blurAlpha from 0..1 to drawable alpha 0..255: 1.0 × 100 × 2.55 = 255, and
                // 0.5 gives 127.
                blurDrawable.alpha = (blurAlpha * 100 * MULTIPLY_COEFFICIENT_FOR_ALPHA).toInt()
                ViewCompat.setBackground(this, blurDrawable)
            }
            // Cleared even when no blur view was found, so the lookup is retried only after
            // invalidateBlur.
            isDirtyBlur = false
        }
        super.dispatchDraw(canvas)
    }

    private fun getBlurDrawable(view: View): BitmapDrawable {
        val coldBitmap = ViewUtils.createBitmapFromView(view)
        // Fitted to this layout's current width and height, so the drawable matches the area it
        // backs.
        val bitmap: Bitmap = ViewUtils.fitBitmap(coldBitmap, Rect(0, 0, width, height))
        val blurred: Bitmap = blurScript.blur(bitmap, SCALE_SIZE)
        return BitmapDrawable(context.resources, blurred)
    }

    private fun updateBlurView() {
        // The found view is cached, so the id is looked up only while nothing is cached, and only
        // for a positive id.
        if (blurView != null) {
            return
        }

        if (blurViewId > 0) {
            blurView = findViewById<View>(blurViewId)
        }
    }
}
