/*
 * Styles a TextView as a button with a filled or outline look and recolors its background drawable
 * whenever the drawable state changes. Attributes read in prepare choose the style and a
 * background color list. Choosing the style swaps in a background shape and text colors. On each
 * state change, an outline GradientDrawable gets a stroke one dp wide in the color for the current
 * state; any other background gets a tint over the whole drawable. A RippleDrawable with layers is
 * looked into for its first layer.
 */
package com.elberex.core.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.dp

open class ElberexButtonView : TextView {

    enum class Style {
        Outline,
        Filled;

        companion object {
            /**
             * Maps the integer attribute: 1 gives Outline, and 0 or any other value gives Filled.
             */
            fun valueOf(value: Int) = when (value) {
                0 -> Style.Filled
                1 -> Style.Outline
                else -> Style.Filled
            }
        }
    }

    constructor(context: Context) : super(context) {
        prepare(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        prepare(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        prepare(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        prepare(attrs)
    }

    /**
     * A list whose one empty state spec matches every state, so every lookup returns its color.
     */
    private var backgroundColorStateList = ColorStateList(arrayOf(intArrayOf()), arrayOf(android.R.color.transparent).toIntArray())

    private var style: Style = Style.Filled

    /**
     * Text is centered even when attrs is null, but then setStyle is never called. The style stays
     * Filled, the color list stays at its default, and no style background is installed.
     */
    open fun prepare(attrs: AttributeSet?) {
        gravity = Gravity.CENTER
        attrs?.let {
            val a = context.theme.obtainStyledAttributes(
                    it,
                    R.styleable.ElberexButtonView,
                    0, 0)

            try {
                val style = a.getInteger(R.styleable.ElberexButtonView_button_style, 0)
                val bcs = a.getColorStateList(R.styleable.ElberexButtonView_button_background_color)
                // setStyle runs before the color list is stored and replaces the background and
                // the text colors.
                setStyle(Style.Companion.valueOf(style))
                if (bcs != null) {
                    setStyleColorState(bcs)
                } else {
                    // A plain color rather than a list is wrapped in a single-entry list with an
                    // empty state spec, so it matches every state.
                    val color = a.getColor(R.styleable.ElberexButtonView_button_background_color,
                            ContextCompat.getColor(context, android.R.color.transparent)
                    )
                    setStyleColorState(ColorStateList(arrayOf(intArrayOf()), arrayOf(color).toIntArray()))
                }
            } finally {
                a.recycle()
            }
        }
    }

    /**
     * Only stores the list; the new colors appear on the next drawable state change.
     */
    fun setStyleColorState(states: ColorStateList) {
        backgroundColorStateList = states
    }

    /**
     * Unwrapping the ripple puts the color on the shape beneath it rather than on the ripple
     * itself.
     */
    override fun drawableStateChanged() {
        val viewBackground =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && background is RippleDrawable && (background as RippleDrawable).numberOfLayers > 0) {
                    (background as RippleDrawable).getDrawable(0)
                } else {
                    background
                }
        viewBackground?.run {
            val backgroundColor = backgroundColorStateList.getColorForState(drawableState,
                    backgroundColorStateList.defaultColor
            )
            // An outline shape's stroke follows the state; for example, a pressed entry in the
            // list colors the stroke while the button is pressed. mutate keeps the change off
            // other views that share the same drawable. Other backgrounds are tinted with the
            // default color through SRC_IN whatever the state.
            if (viewBackground is GradientDrawable && style == Style.Outline) {
                (viewBackground.mutate() as GradientDrawable).setStroke(context.dp(1), backgroundColor)
            } else {
                viewBackground.mutate()
                viewBackground.setColorFilter(backgroundColorStateList.defaultColor,
                        PorterDuff.Mode.SRC_IN
                )
            }
        }
        super.drawableStateChanged()
    }

    /**
     * Like setStyleColorState, this takes effect on the next drawable state change.
     */
    fun setStyleColor(colorInt: Int) {
        backgroundColorStateList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(colorInt))
    }

    /**
     * A new background drawable is loaded here, so any stroke or color filter applied earlier is
     * gone until the next state change.
     */
    fun setStyle(value: Style) {
        style = value
        context.apply {
            background = ContextCompat.getDrawable(this, when (value) {
                Style.Outline -> R.drawable.shape_button_background_outline
                Style.Filled -> R.drawable.shape_button_background_filled
            })
            setTextColor(ContextCompat.getColorStateList(this, when (value) {
                Style.Outline -> R.color.secondary
                Style.Filled -> R.color.selector_button_secondary
            }))
        }
    }
}
