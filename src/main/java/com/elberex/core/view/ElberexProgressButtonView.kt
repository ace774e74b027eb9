/*
 * Draws a button whose background fills from left to right in proportion to a progress value from
 * 0 to 100, and exposes a download state as a custom drawable state. setProgress stores the value,
 * changes the state at the 0 and 100 ends, and invalidates the view so onDraw paints the rounded
 * fill. setState restyles the text, the icons and the outline or filled style, then refreshes the
 * drawable state so onCreateDrawableState merges the matching attribute. Each constructor reads
 * the corner radius before prepare applies the XML style and background colors.
 */
package com.elberex.core.view

import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.elberex.core.R
import com.elberex.core.utils.TintUtils

class ElberexProgressButtonView : ElberexButtonView {

    /**
     * Each array holds one state attribute and is passed to mergeDrawableStates, so selectors in
     * resources can react to the download state.
     */
    companion object {
        val default = intArrayOf(R.attr.state_default)
        val process = intArrayOf(R.attr.state_process)
        val pause = intArrayOf(R.attr.state_pause)
        val finish = intArrayOf(R.attr.state_finished)
        val queue = intArrayOf(R.attr.state_queue)
    }

    /**
     * Expected range is 0 to 100, and onDraw scales it to a fraction of the width.
     */
    private var progress = 0
    private var downloadState = StateDownload.none
    private var paint = Paint()
    /**
     * Every onDraw call reuses this rect and overwrites all four bounds, so the height captured at
     * construction is not used for drawing.
     */
    private var progressDrawBackground = RectF(0f, 0f, 0f, height.toFloat())
    private var roundRadius = 0f

    constructor(context: Context) : super(context) {
        // The radius is read before prepare so the rounded progress fill matches the button
        // corners.
        roundRadius = this.context.resources.getDimension(R.dimen.elberex_button_radius)
        prepare(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        roundRadius = this.context.resources.getDimension(R.dimen.elberex_button_radius)
        prepare(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        roundRadius = this.context.resources.getDimension(R.dimen.elberex_button_radius)
        prepare(attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        roundRadius = this.context.resources.getDimension(R.dimen.elberex_button_radius)
        prepare(attrs)
    }

    override fun prepare(attrs: AttributeSet?) {
        gravity = Gravity.CENTER
        downloadState = StateDownload.none

        // When the view is built from code without attributes, no style or background color is
        // applied here.
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ElberexButtonView, 0, 0)

            try {
                val buttonStyle =
                    a.getInteger(R.styleable.ElberexButtonView_button_style, 0)
                val backgroundColor =
                    a.getColorStateList(R.styleable.ElberexButtonView_button_background_color)

                setStyle(Style.Companion.valueOf(buttonStyle))

                // A selector attribute is used as is; a plain color is wrapped in a ColorStateList
                // with one empty state set, which matches every state, and a missing attribute
                // falls back to transparent.
                if (backgroundColor != null) {
                    setStyleColorState(backgroundColor)
                } else {
                    setStyleColorState(ColorStateList(
                        arrayOf<IntArray>(intArrayOf()),
                        intArrayOf(
                            a.getColor(
                                R.styleable.ElberexButtonView_button_background_color,
                                ContextCompat.getColor(context, android.R.color.transparent)
                            )
                        )
                    ))
                }

            } finally {
                a.recycle()
            }
        }
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.color = context.resources.getColor(R.color.highlight)

        // The right edge is width / 100 * progress: on a 300px-wide button at progress 40 this is
        // 3 * 40 = 120px, and at 100 the fill covers the whole width. It is drawn after
        // super.onDraw, so it lies over the text and background.
        progressDrawBackground.set(0f, 0f, width / 100f * progress, height.toFloat())
        canvas.drawRoundRect(progressDrawBackground, roundRadius, roundRadius, paint)
    }

    /**
     * Only the exact values 100 and 0 change the state, to finish and default; values in between
     * keep the current state, so process or pause must be set separately.
     */
    fun setProgress(value: Int) {
        progress = value
        if (progress == 100) {
            setState(StateDownload.finish)
        }
        if (progress == 0) {
            setState(StateDownload.default)
        }
        invalidate()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved because exactly one custom state attribute is merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        if (downloadState == null) {
            downloadState = StateDownload.none
        }

        // Depending on the download state, we merge the corresponding state array to our drawableState array
        when (downloadState) {
            StateDownload.process -> View.mergeDrawableStates(
                drawableState,
                ElberexProgressButtonView.process
            )
            StateDownload.pause -> View.mergeDrawableStates(
                drawableState,
                ElberexProgressButtonView.pause
            )
            StateDownload.finish -> View.mergeDrawableStates(
                drawableState,
                ElberexProgressButtonView.finish
            )
            StateDownload.queue -> View.mergeDrawableStates(
                drawableState,
                ElberexProgressButtonView.queue
            )
            // none and default both map to state_default, so resources cannot tell them apart.
            StateDownload.none -> View.mergeDrawableStates(
                drawableState,
                ElberexProgressButtonView.default
            )
            StateDownload.default -> View.mergeDrawableStates(
                drawableState,
                ElberexProgressButtonView.default
            )
        }

        return drawableState
    }

    fun setState(state: StateDownload) {

        val drawableIconsCallback = fun(drawable: Drawable?) {
            if (drawable != null) {
                TintUtils.setDrawableTint(context, drawable, R.color.selector_button_secondary)
            }
        }

        val drawableDefaultIconsCallback = fun(drawable: Drawable?) {
            if (drawable != null) {
                TintUtils.setDrawableTint(
                    context,
                    drawable,
                    R.color.selector_button_secondary_transparent
                )
            }
        }

        // A finished button becomes filled, with the solid secondary selector on its text and
        // icons; every other state gets the outline style and the transparent variant of that
        // selector.
        if (state == StateDownload.finish) {
            setStyle(Style.Filled)
            setTextColor(ContextCompat.getColorStateList(context, R.color.selector_button_secondary))
            compoundDrawables.forEach(drawableIconsCallback)
        } else {
            setTextColor(ContextCompat.getColorStateList(context, R.color.selector_button_secondary_transparent))
            compoundDrawables.forEach(drawableDefaultIconsCallback)
            setStyle(Style.Outline)
        }

        // The state must be stored before refreshDrawableState, because that call rebuilds the
        // drawable state through onCreateDrawableState, which reads downloadState.
        downloadState = state
        refreshDrawableState()
    }

    enum class StateDownload {
        pause,
        finish,
        process,
        queue,
        default,
        none
    }

}
