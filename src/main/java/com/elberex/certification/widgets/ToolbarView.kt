/*
 * Toolbar container that inflates its own layout holding a back icon, a title, a logo and a
 * horizontal strip of question indicators. Every constructor calls prepare, which binds the child
 * views and attaches the QuestionIndicatorAdapter; the lateinit fields stay unset until that runs.
 * Progress calls are forwarded to the adapter: setProgressStatusSize resets all indicators to
 * status 0, and updateProgressStatus then changes single entries. The logo overloads differ in
 * whether they change visibility, so callers decide when to show or hide it.
 */
package com.elberex.certification.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elberex.certification.R
import com.elberex.core.data.api.Image
import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule
import com.elberex.downloadable.SimpleUrlDownloadable

class ToolbarView : FrameLayout {

  private lateinit var iconView: ImageView
  lateinit var logoView: ImageView
    private set
  private lateinit var progressStatus: RecyclerView
  private lateinit var titleView: TextView

  private val progressAdapter = QuestionIndicatorAdapter()

  constructor(context: Context) : super(context) {
    prepare(context, null)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    prepare(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    prepare(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
    prepare(context, attrs)
  }

  private fun prepare(
    context: Context,
    attrs: AttributeSet?
  ) {
    val layout = View.inflate(context, R.layout.layout_certification_toolbar, this)
    titleView = layout.findViewById(R.id.title)
    iconView = layout.findViewById(R.id.back)
    logoView = layout.findViewById(R.id.logo)
    progressStatus = layout.findViewById(R.id.progress_status)
    progressStatus.adapter = progressAdapter
    progressStatus.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    if (attrs != null) {
      // Reads the optional icon drawable from the ToolbarView styleable. The finally block
      // recycles the TypedArray even if getDrawable throws. A missing attribute yields null, which
      // clears the icon.
      val array = context.theme.obtainStyledAttributes(attrs, R.styleable.ToolbarView, 0, 0)
      val drawable = try {
        array.getDrawable(R.styleable.ToolbarView_drawable)
      } finally {
        array.recycle()
      }
      iconView.setImageDrawable(drawable)
    }
  }

  fun setTitle(text: String) {
    titleView.text = text
  }

  fun showLogo() {
    logoView.visibility = View.VISIBLE
  }

  fun hideLogo() {
    logoView.visibility = View.GONE
  }

  /**
   * Only a non-null drawable replaces the image, and it also makes the logo visible; null changes
   * nothing.
   */
  fun setLogo(drawable: Drawable?) {
    drawable?.let {
      logoView.setImageDrawable(it)
      showLogo()
    }

  }

  /**
   * Unlike the Drawable overload, this leaves the logo's visibility as it is.
   */
  fun setLogo(bitmap: Bitmap?) {
    bitmap?.let {
      logoView.setImageBitmap(it)
    }
  }

  fun setLogo(image: Image?) {
    image ?: return
    // Decodes the file that the naming rule maps the origin URL to. If decoding yields null, the
    // Bitmap overload leaves the logo untouched.
    if (image.origin.url != null) {
      setLogo(BitmapFactory.decodeFile(AndroidSimpleFilesDirNamingRule(context)
        .getFilenameFromDownloadable(SimpleUrlDownloadable(image.origin.url!!)
          ))
      )
    }
  }

  /**
   * Only the title takes the activated state. super is not called, so the toolbar's own activated
   * flag stays unchanged.
   */
  override fun setActivated(activated: Boolean) {
    titleView.isActivated = activated
  }

  fun setOnBackClickListener(onBackClickListener: OnClickListener) {
    iconView.setOnClickListener(onBackClickListener)
  }

  fun setIconDrawable(@DrawableRes drawable: Int) {
    iconView.setImageResource(drawable)
  }

  fun setProgressStatusSize(size: Int) {
    progressAdapter.setSize(size)
  }

  fun updateProgressStatus(position: Int, status: Int) {
    progressAdapter.updateItem(position, status)
  }

  /**
   * Jumps the strip to the position without animation; with no layout manager the call does
   * nothing.
   */
  fun scrollProgressStatusToPosition(position: Int) {
    progressStatus.layoutManager?.scrollToPosition(position)
  }

  fun showProgressStatus() {
    progressStatus.visibility = View.VISIBLE
  }

  fun hideProgressStatus() {
    progressStatus.visibility = View.GONE
  }
}
