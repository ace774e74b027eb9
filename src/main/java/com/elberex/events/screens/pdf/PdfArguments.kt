/*
 * Carries the ApiFile that the PDF screen downloads and shows.
 */
package com.elberex.events.screens.pdf

import com.elberex.core.data.api.ApiFile
import com.elberex.screens.ScreenArguments

data class PdfArguments(val pdf: ApiFile) : ScreenArguments
