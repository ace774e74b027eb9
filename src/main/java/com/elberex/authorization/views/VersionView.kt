/*
 * Labels itself when inflated with a version line. The line is built from the hint string resource
 * and from the app version and company id, both looked up by annotation name in the application's
 * assembly. A second string resource is appended only when a color resource is nonzero.
 */
package com.elberex.authorization.views

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.elberex.authorization.R
import com.elberex.core.color
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.AppVersion
import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.string
import java.util.Locale

class VersionView : AppCompatTextView {

  constructor(context: Context?) : super(context)

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  override fun onFinishInflate() {
    super.onFinishInflate()
    val appVersion = BaseApp.getApplication().assembly.getNamedInstance(String::class.java, AppVersion::class.java)
    val companyId = BaseApp.getApplication().assembly.getNamedInstance(Int::class.java, CompanyId::class.java)
    // Locale.ROOT keeps the %d digits locale-neutral; e.g. hint "Version", version "1.2" and id 7
    // give "Version 1.2 (7)".
    var versionStrubText = String.format(Locale.ROOT, "%s %s (%d)", context.resources.getString(R.string.common_version_hint_text), appVersion, companyId)
    // A color int of 0 (fully transparent black) leaves the text without the suffix; any other
    // value appends it after a space.
    if (color(context, R.color.poweredByElberexColor) != 0) {
      val poweredByElberexText = String.format(" %s", string(context, R.string.common_by_elberex_stub_text))
      versionStrubText = versionStrubText + poweredByElberexText
    }
    setText(versionStrubText)
  }
}
