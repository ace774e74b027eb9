/*
 * Shows an unpacked interactive catalog from local storage in a WebView and reports error states
 * with notifications. The presenter calls setHtmlFile once the download and unpack finish. The
 * view calls back into the presenter when the first page load completes. A download error also
 * calls back into the presenter so its cleanup runs.
 */
package com.elberex.info.screens.interactive;

import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elberex.core.screens.details.BaseDetailsView;
import com.elberex.core.services.Notifier;
import com.elberex.core.services.links.LinkHandler;
import com.elberex.info.R;

import javax.inject.Inject;

public class InteractiveCatalogAndroidView extends BaseDetailsView<InteractiveCatalogPresenter> {

    private final LinkHandler linkHandler;
    /**
     * Set in bindView; the methods below that use it depend on bindView having already run.
     */
    private WebView htmlWebView;

    @Inject
    public InteractiveCatalogAndroidView(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    @Override
    protected void bindView(View root) {
        htmlWebView = root.findViewById(R.id.webViewHtml);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_interactive;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.info_interact_pres_hint_text);
    }

    public void setHtmlFile(String path) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookie control exists only from API level 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21)
            cookieManager.setAcceptThirdPartyCookies(htmlWebView, true);

        htmlWebView.setWebChromeClient(new WebChromeClient() {
            // The flag makes sendView fire only once per client, even if progress reaches 100
            // again on later navigations.
            boolean started = false;
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (!started && newProgress == 100){
                    getPresenter().sendView();
                    started = true;
                }
            }
        });

        htmlWebView.getSettings().setJavaScriptEnabled(true);
        htmlWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link goes to the link handler, and when it returns true the WebView does
                // not load the URL itself.
                return linkHandler.handle(url);
            }
        });
        htmlWebView.getSettings().setDomStorageEnabled(true);
        htmlWebView.setVerticalScrollBarEnabled(true);
        htmlWebView.setHorizontalScrollBarEnabled(true);
        htmlWebView.setPadding(0, 0, 0, 0);
        htmlWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        htmlWebView.setScrollbarFadingEnabled(true);
        htmlWebView.getSettings().setBuiltInZoomControls(true);
        htmlWebView.getSettings().setDisplayZoomControls(false);
        htmlWebView.getSettings().setUseWideViewPort(true);
        // Loading starts only after all settings and clients are in place, so the first page
        // already uses them.
        htmlWebView.loadUrl("file://" + path + "index.html");
    }

    public void showDownloadErrorToast() {
        Notifier.notify(getRoot(),R.string.common_download_error_alert_text, Notifier.Length.LONG);
        // Running the presenter's back handling after a download error stops the task and removes
        // the partial file.
        getPresenter().onBackPressed();
    }

    public void showUnzipErrorToast() {
        Notifier.notify(getRoot(), R.string.info_error_unzip_fail, Notifier.Length.LONG);
    }

    public void showNoFreeSpaceToast() {
        Notifier.notify(getRoot(), R.string.common_no_free_space, Notifier.Length.LONG);
    }
}
