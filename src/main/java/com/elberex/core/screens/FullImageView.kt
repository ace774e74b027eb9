/*
 * Shows one image at original size in a zoomable PhotoView on a transparent screen. A close button
 * passes the tap to the presenter, and the presenter feeds the image in through setImage.
 */
package com.elberex.core.screens

import android.view.View
import android.widget.ImageView
import com.elberex.core.R
import com.elberex.core.data.api.Image
import com.elberex.core.view.image.ImageHelper
import com.elberex.core.view.image.ImageOptions
import com.elberex.screens.android.screen.base.AndroidView
import com.github.chrisbanes.photoview.PhotoView
import javax.inject.Inject

class FullImageView<ROUTER: BaseRouter> @Inject constructor(
    val imageHelper: ImageHelper
) : AndroidView<FullImagePresenter<ROUTER>>() {

    override fun bindView(view: View?) {
        // Looks up the button on root, not on the view parameter, which is nullable here.
        root.findViewById<ImageView>(R.id.image_close)
            .setOnClickListener {
                presenter.onImageCloseClick()
            }
    }

    fun setImage(image: Image) {
        // Asks the helper for the ORIGIN size, so the zoomed image is not a downscaled copy.
        val options = ImageOptions(Image.Size.ORIGIN)
        imageHelper.displayImage(root.findViewById<PhotoView>(R.id.full_image), image, options,null)
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_full_image
    }

    override fun isTransparent(): Boolean {
        return true
    }
}
