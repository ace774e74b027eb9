/*
 * Bundles a path string and a callback as screen arguments.
 */
package com.elberex.core.screens.cropper_screen

import com.elberex.screens.ScreenArguments

class CropperScreenArguments(val path: String,
                             val callback: CropperScreenCallback
) :
    ScreenArguments
