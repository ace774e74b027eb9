/*
 * Measures like a LinearLayout but caps its width at the maxWidth attribute, which is read once at
 * construction; without the attribute the bound stays Int.MAX_VALUE and never applies.
 */
package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.elberex.core.R

class BoundedLinearLayout : LinearLayout {

    private var maxWidth = Int.MAX_VALUE

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        prepare(attrs)
    }

    fun prepare(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoundedLinearLayout)
            maxWidth = typedArray.getDimensionPixelSize(R.styleable.BoundedLinearLayout_maxWidth, Int.MAX_VALUE)
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var mWidthMeasureSpec = widthMeasureSpec
        // Measure with the given spec first so measuredWidth reflects this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredWidth > maxWidth) {
            // Clamp the width to maxWidth once the measured width exceeds it
            setMeasuredDimension(maxWidth, measuredHeight)
            // Remeasuring with an EXACTLY spec makes the children lay out against the capped
            // width; for example, a measured width of 400px with maxWidth 300px ends at exactly
            // 300px.
            mWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY)
            super.onMeasure(mWidthMeasureSpec, heightMeasureSpec)
        } else {
            super.onMeasure(mWidthMeasureSpec, heightMeasureSpec)
        }
    }
}
