/*
 * Displays a downloaded PDF file in a PDFView and reports its load and error events to
 * PdfPresenter. The share menu item is captured when the menu is prepared, after which the
 * presenter decides whether it is visible, and share taps go back to the presenter. Errors appear
 * either as a long notification or as an out-of-memory dialog.
 */
package com.elberex.events.screens.pdf

import android.support.v7.app.AlertDialog
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.elberex.core.string
import com.elberex.core.services.Notifier
import com.elberex.events.R
import com.elberex.screens.android.screen.base.AndroidView
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler

import java.io.File

class PdfAndroidView : AndroidView<PdfPresenter>() {
    /**
     * Stays null until bindView finds it, and every later use is null-guarded.
     */
    private var pdfView: PDFView? = null
    /**
     * Kept so the presenter can toggle visibility later; showing or hiding it does nothing before
     * prepareMenu runs.
     */
    private var shareMenuItem: MenuItem? = null

    override fun bindView(view: View?) {
        pdfView = view?.findViewById(R.id.pdf_view)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pdf
    }

    fun showPdf(fileName: String) {
        pdfView?.let {
            // Pages scroll vertically with a spacing of 8 between them, and links open through the
            // library's default handler.
            it.fromFile(File(fileName))
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .onLoad { presenter.onLoad() }
                    .onError { error -> presenter.onPdfError(error) }
                    .spacing(8)
                    .linkHandler(DefaultLinkHandler(pdfView))
                    .load()
        }
    }

    fun showErrorToast() {
        Notifier.notify(root, R.string.common_info_doc_downld_error_alert_text, Notifier.Length.LONG)
    }

    override fun prepareMenu(menu: Menu?) {
        shareMenuItem = menu?.findItem(R.id.action_share)
        presenter.onMenuPrepare()
    }

    override fun onMenuItemSelected(menuItem: MenuItem?): Boolean {
        menuItem?.let {
            when (it.itemId) {
                R.id.action_share -> {
                    presenter.onShareClick()
                    return true
                }
                else -> {}
            }
        }
        // Null or unhandled items return false so that other handlers can still process them.
        return false
    }

    fun showOutOfMemoryError() {
        // Progress is hidden first because loading has stopped.
        fadeOutProgress()
        AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, null)
                .setMessage(R.string.common_pdf_out_of_memory_alert_text)
                .show()
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_share
    }

    fun showShareMenuItem() {
        shareMenuItem?.isVisible = true
    }

    fun hideShareMenuItem() {
        shareMenuItem?.isVisible = false
    }

    override fun getTitle(): String = context.string(R.string.common_pdf_title)
}
