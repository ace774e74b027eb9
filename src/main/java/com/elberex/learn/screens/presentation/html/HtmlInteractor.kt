/*
 * Adds nothing to the base presentation interactor; the HTML presenter uses its unzip.
 */
package com.elberex.learn.screens.presentation.html

import com.elberex.learn.screens.presentation.PresentationInteractor

class HtmlInteractor: PresentationInteractor()
