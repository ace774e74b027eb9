/*
 * Binds the PDF presenter, view and interactor into one Screen that runs under EventsRouter and
 * takes PdfArguments.
 */
package com.elberex.events.screens.pdf

import com.elberex.events.EventsRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class PdfAndroidScreen @Inject constructor(
        presenter: PdfPresenter,
        view: PdfAndroidView,
        interactor: PdfInteractor
) : Screen<EventsRouter, PdfPresenter, PdfAndroidView, PdfInteractor, PdfArguments>(presenter, view, interactor)
