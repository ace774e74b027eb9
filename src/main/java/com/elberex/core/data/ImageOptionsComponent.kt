/*
 * Wraps a list of images as a single component object.
 */
package com.elberex.core.data

import com.elberex.core.data.api.Image

class ImageOptionsComponent(val images: List<Image>)
