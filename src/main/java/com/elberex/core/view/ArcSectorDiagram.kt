/*
 * Draws a ring chart: a full background circle stroked at the ring width, then coloured sectors
 * laid end to end clockwise from the top. XML attributes are read once at construction to set the
 * ring width and background colour. onLayout turns padding and ring width into the rectangle that
 * onDraw strokes. setValues stores the sectors after each one's degree is updated against
 * maxCount, then either shows them at once or starts the animator. The animator raises
 * progressCircle from 0 to 360, so onDraw reveals only as many degrees as have elapsed.
 * setMaxCount must be called before setValues to affect the sector degrees.
 */
package com.elberex.core.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.elberex.core.R
import kotlin.math.min

class ArcSectorDiagram : View {

    companion object {
        /**
         * Canvas angles start at three o'clock, so -90 moves the first sector's start to twelve
         * o'clock.
         */
        private const val ANGLE_DISPLACEMENT = -90
    }

    private lateinit var circlePaint: Paint

    private var circleDecorate = false
    private var halfRingWidth = 0f
    /**
     * Degrees of the chart revealed so far, from 0 to 360; onDraw draws no sector past this point.
     */
    private var progressCircle = 0f
    private var ringWidth = 0
    private var backgroundColorDiagram = R.color.notUsed

    private val circleRect = RectF()


    private var partOfArc: List<SectorItem> = listOf()

    private var maxCount = 100f


    private val animator = ValueAnimator()

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(attrs)
    }

    private fun initAttr(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                    attrs,
                    R.styleable.ArcSectorDiagram,
                    0, 0)
            try {
                circleDecorate = typedArray.getBoolean(R.styleable.ArcSectorDiagram_circleDecorate, false)
                backgroundColorDiagram = typedArray.getResourceId(R.styleable.ArcSectorDiagram_arcBackgroundColor, R.color.notUsed)
                // Defaults to 24dp converted to pixels when the attribute is absent; half of it
                // insets the ring so the stroke stays inside the padded bounds.
                ringWidth = typedArray.getDimensionPixelSize(R.styleable.ArcSectorDiagram_ringWidth,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, context.resources.displayMetrics).toInt())
                halfRingWidth = ringWidth / 2f
            } finally {
                typedArray.recycle()
            }
        }
    }

    private fun init(attrs: AttributeSet?) {
        initAttr(attrs)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        circlePaint = Paint()
        circlePaint.color = ContextCompat.getColor(context, R.color.highEmphasisLight)
        circlePaint.strokeWidth = ringWidth.toFloat()
        circlePaint.strokeCap = Paint.Cap.BUTT
        circlePaint.style = Paint.Style.STROKE
        circlePaint.isAntiAlias = true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The bottom edge is derived from measuredWidth, not height, so the ring's size follows
        // the view's width.
        circleRect.set(paddingLeft + halfRingWidth, paddingTop + halfRingWidth,
                measuredWidth - paddingRight - halfRingWidth, measuredWidth - paddingBottom - halfRingWidth)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        circlePaint.color = ContextCompat.getColor(context, backgroundColorDiagram)
        val circleX = circleRect.centerX()
        val circleY = circleRect.centerY()
        val radius = circleRect.width() / 2

        canvas.drawCircle(circleX, circleY, radius, circlePaint)

        var lastArcRendered = 0f
        var degRendered = 0f

        for (p in partOfArc) {
            circlePaint.color = p.color
            // Clips the sector to what progress still allows. Example: sectors of 90 and 180 at
            // progress 200 draw 90 degrees from -90, then min(180, 110) = 110 degrees from 0, and
            // the loop then breaks.
            val drawMax = min(p.degree, progressCircle - lastArcRendered)
            if (drawMax > 0) {
                // The sweep gets one extra degree, so each arc overlaps the start of the next.
                canvas.drawArc(circleRect, ANGLE_DISPLACEMENT + degRendered, drawMax + 1, false, circlePaint)
            }
            degRendered += p.degree
            if (p.degree > progressCircle - lastArcRendered) break
            lastArcRendered += p.degree
        }
    }

    fun setMaxCount(maxCount: Float) {
        if (maxCount > 0) {
            this.maxCount = maxCount
        }
    }

    fun setValues(sectors: List<SectorItem>, smoothDrawing: Boolean) {
        // also returns the same item, so the caller's SectorItem objects are updated in place
        // rather than copied.
        partOfArc = sectors
                .map { it.also { item -> item.updateDegree(maxCount) } }
                .toList()

        if (smoothDrawing) {
            progressCircle = 0f
            animateArcs()
        } else {
            progressCircle = 360f
            invalidate()
        }
    }

    private fun animateArcs() {
        animator.cancel()
        animator.interpolator = DecelerateInterpolator()
        val totalCount = partOfArc
                .map { it.degree.toInt() }
                .sum()
                .toLong()

        animator.duration = if (totalCount > 0) {
            // Duration falls as the summed degrees rise: a total of 360 gives 1000 ms and 180
            // gives 2000 ms, using integer division; an empty or all-zero list gives 0.
            360000 / totalCount
        } else {
            0L
        }

        animator.setFloatValues(0f, 360f)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                progressCircle = animation.animatedValue as Float
                postInvalidate()
            }
        })
        animator.start()

    }
}
