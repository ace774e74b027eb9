/*
 * Shows a training presentation in a WebView on a screen that also holds a download panel.
 * bindView sets up the WebView with JavaScript, DOM storage and cookies, and hands a download
 * middleware to the presenter. It also wires the download button to the presenter, sends link
 * navigation to LinkHandler, and forwards console output to the log and to analytics. The
 * presenter then calls openUrl to show the WebView, hideDownloadLayout once the download finishes,
 * and onDestroy to release the WebView.
 */
package com.elberex.learn.screens.presentation

import android.annotation.TargetApi
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.elberex.core.app.BaseApp
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.links.LinkHandler
import com.elberex.core.view.ElberexProgressButtonView
import com.elberex.learn.R
import com.elberex.learn.services.LearnDownloadViewMiddleware
import com.elberex.screens.android.screen.base.AndroidView

open class PresentationAndroidView<Self : PresentationAndroidView<Self, P>, P : PresentationPresenter<P, Self, *, *>> : AndroidView<P>() {

   private val linkHandler: LinkHandler = BaseApp.getApplication().assembly.getInstance(LinkHandler::class.java)
   private val analyticTracker: AnalyticTracker = BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

   override fun bindView(view: View) {
      val webView = view.findViewById<WebView>(R.id.web_layout)
      val webSettings = webView.settings
      webSettings.javaScriptEnabled = true

      // This must run in bindView, before the presenter's viewCreated, showed, hided or
      // onDownloadClick. Those all use the presenter's lateinit download middleware and would
      // throw if it were still unset.
      val middleware = LearnDownloadViewMiddleware(view)
      presenter.initMiddleware(middleware)

      view.findViewById<ElberexProgressButtonView>(R.id.download_course).setOnClickListener {
         presenter.onDownloadClick()
      }

      CookieManager.getInstance().let {
         it.setAcceptCookie(true)

         // Third-party cookie acceptance is set per WebView and only exists from Lollipop on, so
         // older devices rely on setAcceptCookie alone.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            it.setAcceptThirdPartyCookies(webView, true)
         }
      }

      webView.settings.domStorageEnabled = true
      webView.webViewClient = object : WebViewClient() {
         @TargetApi(Build.VERSION_CODES.LOLLIPOP)
         override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Whatever the handler returns decides the load: true stops the WebView from loading
            // the URL, and false lets it load as usual.
            return linkHandler.handle(request.url.toString())
         }

         @SuppressWarnings("deprecation")
         override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The url may be null here, and Kotlin's toString on a null String gives "null", so
            // the handler receives the text "null".
            return linkHandler.handle(url.toString())
         }
      }

      // Forward WebView console output to the log and report it as an analytics error
      webView.webChromeClient = object : WebChromeClient() {
         override fun onConsoleMessage(cm: ConsoleMessage?): Boolean {
            val message = String.format(
               "%s @ %d: %s",
               cm?.message(),
               cm?.lineNumber(),
               cm?.sourceId()
            )

            Log.i("WebView", message)
            // Every console message, whatever its level, is reported as an error.
            analyticTracker.sendError(message)
            return super.onConsoleMessage(cm)
         }
      }
   }
   override fun getLayoutId() = R.layout.screen_presentation

   /**
    * Each call looks up the views by id again from root. Once a URL is loaded, the download panel
    * is hidden.
    */
   fun openUrl(url: String) {
      root.findViewById<WebView>(R.id.web_layout).loadUrl(url)
      root.findViewById<WebView>(R.id.web_layout).visibility = View.VISIBLE
      root.findViewById<RelativeLayout>(R.id.download_layout).visibility = View.GONE
   }

   fun hideDownloadLayout() {
      root.findViewById<RelativeLayout>(R.id.download_layout).visibility = View.GONE
   }

   /**
    * This is called from the presenter's onBackPressed, and the WebView must not be used after it
    * is destroyed.
    */
   fun onDestroy() {
      root.findViewById<WebView>(R.id.web_layout).destroy()
   }
}
