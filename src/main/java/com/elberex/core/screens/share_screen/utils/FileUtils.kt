/*
 * Copies one file path to another, replacing any existing target, and reports whether the target
 * exists.
 */
package com.elberex.core.screens.share_screen.utils

import java.io.File

fun copy(from: String, to: String): Boolean {
    return File(from)
            .copyTo(
                    target = File(to),
                    overwrite = true
            ).exists()
}
