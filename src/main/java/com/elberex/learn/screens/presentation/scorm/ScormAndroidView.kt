/*
 * Hosts the SCORM player in a WebView and bridges it to the presenter. Binding enables JavaScript
 * and DOM storage and allows file URLs to read other file URLs. It also exposes an object named
 * appInterface. Through it the page posts progress, reads initial data and reports completion.
 * finishScorm asks the page to finish by evaluating a script call.
 */
package com.elberex.learn.screens.presentation.scorm

import android.os.Build
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.TextView
import com.elberex.core.string
import com.elberex.learn.R
import com.elberex.learn.screens.presentation.PresentationAndroidView

class ScormAndroidView : PresentationAndroidView<ScormAndroidView, ScormPresenter>() {

    override fun bindView(view: View) {
        val webView: WebView = root.findViewById<WebView>(R.id.web_layout)
        val webSettings = webView.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.allowUniversalAccessFromFileURLs = false
            // Access between file URLs lets the player page read the course from a sibling
            // directory, while universal access stays off.
            webSettings.allowFileAccessFromFileURLs = true
            webSettings.allowFileAccess = true
        }
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // Methods on appInterface are invoked by the WebView on a background thread, not the main
        // thread.
        webView.addJavascriptInterface(WebAppInterface(presenter), "appInterface")

        view.findViewById<TextView>(R.id.download_status).text = context.string(R.string.learn_you_need_to_download_scorm_to_watch_text)
        super.bindView(view)
    }

    fun finishScorm() {
        root.findViewById<WebView>(R.id.web_layout).loadUrl("javascript:ssla.finish()")
    }

    class WebAppInterface(private val presenter: ScormPresenter) {
        @JavascriptInterface
        fun postMessage(message: String) {
            presenter.onScormProgressChanged(message)
        }

        @JavascriptInterface
        fun getMessage(): String {
            // Null data is returned as an empty JSON object, so the page always gets parseable
            // text.
            return presenter.arguments.data ?: "{}"
        }

        @JavascriptInterface
        fun onFinish() {
            presenter.onFinish()
        }
    }

}
