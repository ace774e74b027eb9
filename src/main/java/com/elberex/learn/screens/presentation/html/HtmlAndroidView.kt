/*
 * Adapts the shared presentation view for HTML5 content. Binding sets the download prompt text and
 * then runs the base binding. Titles fall back to a generic label, and unzip failures show a long
 * notification.
 */
package com.elberex.learn.screens.presentation.html

import android.view.View
import android.widget.TextView
import com.elberex.core.services.Notifier
import com.elberex.core.string
import com.elberex.learn.R
import com.elberex.learn.screens.presentation.PresentationAndroidView

class HtmlAndroidView : PresentationAndroidView<HtmlAndroidView, HtmlPresenter>() {

    override fun bindView(view: View) {
        view.findViewById<TextView>(R.id.download_status).text = context.string(R.string.learn_you_need_to_download_html5_to_watch_text)
        super.bindView(view)
    }

    fun showUnzipErrorToast() {
        Notifier.notify(root, R.string.info_error_unzip_fail, Notifier.Length.LONG)
    }

    override fun setTitle(title: String?) {
        // A null title falls back to the interactive-presentation label, so the base view never
        // receives null.
        if (title == null) {
            super.setTitle(context.string(R.string.learn_course_interactive_presentation_text))
        } else {
            super.setTitle(title)
        }
    }

}
