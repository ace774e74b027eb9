/*
 * Shows a single image option bound from a ComponentData map. Constructors inflate item_image and
 * keep references to the image and two selection-marker views. setData then applies the
 * ImageComponent's error description, corner radius and image, and copies a single selected flag
 * to every cached view.
 */
package com.elberex.myteam.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.elberex.core.dp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsSelectedComponent
import com.elberex.core.view.image.ElberexImageView
import com.elberex.myteam.R

class ImageOptionComponentView : FrameLayout {
    private val elberexImage: ElberexImageView
    private val selectImage: View
    private val select: View

    /**
     * Each constructor performs the same inflate and lookups. The lookups depend on the layout
     * already being inflated into this view.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.item_image, this)
        elberexImage = findViewById(R.id.image)
        selectImage = findViewById(R.id.select_image)
        select = findViewById(R.id.select)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context, R.layout.item_image, this)
        elberexImage = findViewById(R.id.image)
        selectImage = findViewById(R.id.select_image)
        select = findViewById(R.id.select)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.item_image, this)
        elberexImage = findViewById(R.id.image)
        selectImage = findViewById(R.id.select_image)
        select = findViewById(R.id.select)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int, defRes: Int) : super(context, attributeSet, defStyle, defRes) {
        inflate(context, R.layout.item_image, this)
        elberexImage = findViewById(R.id.image)
        selectImage = findViewById(R.id.select_image)
        select = findViewById(R.id.select)
    }

    fun setData(data: ComponentData) {
        // The previous image is reset before binding, so data without an ImageComponent leaves the
        // image empty rather than stale.
        elberexImage.setImage(null)
        (data.data[ImageComponent::class.java] as? ImageComponent)?.apply {
            elberexImage.setErrorDesc(errorDesc)
            // round is converted through context.dp, so the radius follows the screen scale rather
            // than raw pixels.
            elberexImage.setRadius(context.dp(round.toFloat()))
            elberexImage.setImage(image)
        }
        // Only the key's presence matters. A non-null IsSelectedComponent sets isSelected on all
        // three views, and a missing one unsets them.
        val isSelected = data.data[IsSelectedComponent::class.java] as? IsSelectedComponent
        elberexImage.isSelected = isSelected != null
        selectImage.isSelected = isSelected != null
        select.isSelected = isSelected != null
    }
}
