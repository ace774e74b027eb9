package com.elberex.core.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.elberex.core.services.links.UrlHandler
import javax.inject.Inject

/**
 * Puts formatted text with links into a text view and makes the links open: links into the app
 * go to their module, others to the browser.
 */
class DeepLinkHandler @Inject constructor(private val urlHandler: UrlHandler) {

    /**
     * [onLinkClick] runs before a link opens, e.g. to close the dialog holding the text.
     */
    fun handle(textView: TextView, text: CharSequence, onLinkClick: (() -> Unit)? = null) {
        // The builder copies the text, so the caller's own text keeps its URLSpans.
        val spannable = SpannableStringBuilder(text)
        // Each URLSpan is swapped for a ClickableSpan over the same range, so every link goes
        // through urlHandler instead of the plain URLSpan action.
        for (span in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            val url = span.url
            // The URLSpan is taken out first; otherwise two clickable spans would cover the same
            // range.
            spannable.removeSpan(span)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onLinkClick?.invoke()
                    urlHandler.handleUrl(widget.context, url)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannable
        // Without a movement method the spans are drawn but taps never reach onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
