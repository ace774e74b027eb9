/*
 * Builds a clickable compound button by inflating a layout that holds a text label, left and right
 * icons and a progress bar, configured from XML attributes or from later setter calls.
 * Construction reads the attributes into fields first and only then inflates and binds the child
 * views, so every later method relies on those lateinit views already existing. A background code
 * in customBackgroundColor selects three things: the background drawable, whether the progress bar
 * shows, and the text color selector. invalidateBackground recomputes all three and then tints
 * both icons with the current text color. Code 0 leaves the background, progress bar and text
 * color untouched.
 */
package com.elberex.core.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.elberex.core.R

class ElberexButton : RelativeLayout {

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    /**
     * Background code compared against the BG_ constants; 0 turns off every background and
     * text-selector change.
     */
    private var customBackgroundColor: Int = 0

    private var leftDrawable: Int = 0

    private var rightDrawable: Int = 0

    private var textColorList: ColorStateList? = null

    private var text: String? = null

    /**
     * Alpha from 0 to 255 for the background drawable; any value other than 255 also forces the
     * transparent secondary text selector, whatever the background code.
     */
    private var customBackgroudTransparent = 255

    private lateinit var textView: TextView

    private lateinit var leftImageView: ImageView

    private lateinit var rightImageView: ImageView

    private lateinit var progressBar: ProgressBar

    /**
     * When attrs is null, as the single-argument constructor passes, every field keeps its
     * default.
     */
    private fun initAttrs(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(
                    attrs,
                    R.styleable.ElberexButton,
                    0, 0)

            try {
                customBackgroundColor = a.getInteger(R.styleable.ElberexButton_backgroundColor, 0)
                customBackgroudTransparent = a.getInteger(R.styleable.ElberexButton_backgroundAlpha, 255)
                leftDrawable = a.getResourceId(R.styleable.ElberexButton_leftDrawable, 0)
                rightDrawable = a.getResourceId(R.styleable.ElberexButton_rightDrawable, 0)
                textColorList = a.getColorStateList(R.styleable.ElberexButton_text_color)
                text = a.getString(R.styleable.ElberexButton_text)
            } finally {
                // Recycling in finally releases the typed array even if a lookup throws.
                a.recycle()
            }
        }
    }

    /**
     * The order matters: attributes must be read before the views are bound, and the views must be
     * bound before anything touches them, because they are lateinit.
     */
    private fun init(attrs: AttributeSet?) {
        initAttrs(attrs)
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.elberex_button, this, true)

        textView = findViewById(R.id.elberex_button_text)
        leftImageView = findViewById(R.id.elberex_button_left_drawable)
        rightImageView = findViewById(R.id.elberex_button_right_drawable)
        progressBar = findViewById(R.id.progress_bar)

        textView.text = text

        if (leftDrawable != 0) {
            leftImageView.setImageResource(leftDrawable)
        }

        if (rightDrawable != 0) {
            rightImageView.setImageResource(rightDrawable)
        }

        if (textColorList != null) {
            textView.setTextColor(textColorList)
            // The icons take only the list's default color, so unlike the text they do not change
            // with pressed or disabled state.
            rightImageView.setColorFilter(textColorList!!.defaultColor)
            leftImageView.setColorFilter(textColorList!!.defaultColor)
        } else {
            rightImageView.setColorFilter(textView.currentTextColor)
            leftImageView.setColorFilter(textView.currentTextColor)
        }

        // When a nonzero background code is set, this call replaces the text color chosen above
        // with a selector.
        invalidateBackground()
    }

    /**
     * A zero resource id clears the left icon; a nonzero id sets it and tints both icons with the
     * current text color.
     */
    fun setLeftDrawable(left: Int) {
        if (left != 0) {
            leftImageView.setImageResource(left)
            invalidateDrawables()
        } else {
            leftImageView.setImageDrawable(null)
        }
    }

    /**
     * Values outside 0..100 are ignored, and only the two ends trigger a refresh. For
     * BG_SECONDARY_PROGRESS, 50 just moves the bar. 100 hides the bar and swaps in the downloaded
     * background. Going back to 0 shows the bar again.
     */
    fun setProgress(progress: Int) {
        if (progress in 0..100) {
            progressBar.progress = progress
            if (progress == 100 || progress == 0) {
                invalidateBackground()
            }
        }
    }

    /**
     * Any later background refresh with a nonzero code overwrites this color with a selector.
     */
    fun setTextColor(textColor: Int) {
        textView.setTextColor(textColor)
        invalidateDrawables()
    }

    /**
     * Resolves the string resource id and forwards the text to the String overload.
     */
    fun setText(text: Int) {
        val text = context.getString(text)
        setText(text)
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun setPaintFlags(paintFlags: Int) {
        textView.paintFlags = paintFlags
    }

    /**
     * Passes the enabled flag to each child so that their state-dependent colors and drawables
     * follow the button.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        textView.isEnabled = enabled
        rightImageView.isEnabled = enabled
        leftImageView.isEnabled = enabled
        progressBar.isEnabled = enabled
    }

    /**
     * Skips the refresh when the code is unchanged. Passing 0 stores the value, but the refresh
     * then returns early, so the previous background stays.
     */
    fun setBackground(colorId: Int) {
        if (this.customBackgroundColor != colorId) {
            customBackgroundColor = colorId
            invalidateBackground()
        }
    }

    private fun invalidateDrawables() {
        rightImageView.setColorFilter(textView.currentTextColor)
        leftImageView.setColorFilter(textView.currentTextColor)
    }

    /**
     * A non-opaque alpha takes priority over the background code. BG_SECONDARY_PROGRESS uses the
     * download selector until progress reaches 100 and the downloaded selector after that.
     */
    private fun invalidateText() {
        if (customBackgroundColor == 0) {
            return
        }

        val selector: Int = if (customBackgroudTransparent != 255) {
            R.color.selector_button_secondary_transparent
        } else {
            when {
                customBackgroundColor == BG_AUTH -> R.color.selector_button_auth
                customBackgroundColor == BG_BUTTON_TRANSPARENT -> R.color.selector_button_btn_transparent
                customBackgroundColor == BG_SECONDARY -> R.color.selector_button_secondary
                customBackgroundColor == BG_SECONDARY_TRANSPARENT -> R.color.selector_button_secondary_transparent
                customBackgroundColor == BG_SECONDARY_PROGRESS && progressBar.progress != 100 -> R.color.selector_button_download
                customBackgroundColor == BG_SECONDARY_PROGRESS -> if (progressBar.progress == 100) R.color.selector_button_downloaded else R.color.selector_button_text_color
                else -> R.color.selector_button_text_color
            }
        }

        textView.setTextColor(resources.getColorStateList(selector))
    }

    /**
     * Every branch also sets the progress bar's visibility, so the bar shows only for
     * BG_SECONDARY_PROGRESS below 100; any unknown nonzero code falls back to the secondary look.
     */
    private fun invalidateBackground() {
        if (customBackgroundColor == 0) {
            return
        }

        val selector: Int = when {
            customBackgroundColor == BG_AUTH -> {
                progressBar.visibility = View.GONE
                R.drawable.button_auth
            }
            customBackgroundColor == BG_BUTTON_TRANSPARENT -> {
                progressBar.visibility = View.GONE
                R.drawable.button_btn_transparent
            }
            customBackgroundColor == BG_SECONDARY -> {
                progressBar.visibility = View.GONE
                R.drawable.button_secondary
            }
            customBackgroundColor == BG_SECONDARY_TRANSPARENT -> {
                progressBar.visibility = View.GONE
                R.drawable.button_secondary_transparent
            }
            customBackgroundColor == BG_SECONDARY_PROGRESS && progressBar.progress == 100 -> {
                progressBar.visibility = View.GONE
                R.drawable.button_downloaded
            }
            customBackgroundColor == BG_SECONDARY_PROGRESS -> {
                progressBar.visibility = View.VISIBLE
                R.drawable.button_secondary_transparent
            }
            else -> {
                progressBar.visibility = View.GONE
                R.drawable.button_secondary
            }
        }

        setBackgroundResource(selector)
        // The stored alpha goes onto the newly set drawable. For BG_BUTTON_TRANSPARENT it is then
        // overridden with 255 * 0.40, which truncates to 102, whatever backgroundAlpha was.
        invalidateBackgroundTransparent()

        if (customBackgroundColor == BG_BUTTON_TRANSPARENT) {
            background.alpha = (255 * 0.40f).toInt()
        }
        // The text is recolored before the icons so that invalidateDrawables picks up the new
        // current text color.
        invalidateText()
        invalidateDrawables()
    }

    private fun invalidateBackgroundTransparent() {
        background.alpha = customBackgroudTransparent
    }

    /**
     * Values for the backgroundColor attribute and for setBackground; 0 is kept to mean no custom
     * background.
     */
    companion object {
        const val BG_BUTTON_TRANSPARENT = 1
        const val BG_SECONDARY = 2
        const val BG_SECONDARY_TRANSPARENT = 3
        const val BG_SECONDARY_PROGRESS = 4
        const val BG_AUTH = 5
    }
}
