/*
 * Wraps one ApiFile in its own type so it can be told apart from other list items.
 */
package com.elberex.events.screens.details

import com.elberex.core.data.api.ApiFile

class MaterialPdfItem(val file: ApiFile)
