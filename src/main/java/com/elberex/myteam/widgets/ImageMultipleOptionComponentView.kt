/*
 * Renders one image option from a ComponentData map whose entries are keyed by component class.
 * Each constructor inflates item_image_multiple into this FrameLayout and caches three child views
 * once. After that, setData can be called again and again, for example when the view is rebound to
 * another option. It loads the image settings and mirrors one selected state onto all three
 * children.
 */
package com.elberex.myteam.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.elberex.core.dp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ImageMultipleComponent
import com.elberex.core.data.IsSelectedComponent
import com.elberex.core.view.image.ElberexImageView
import com.elberex.myteam.R

class ImageMultipleOptionComponentView : FrameLayout {
    private val elberexImage: ElberexImageView
    private val selectImage: View
    private val select: View

    /**
     * All four constructors repeat the same inflate-then-find sequence. The findViewById calls
     * must come after inflate, because the children only exist once the layout has been added to
     * this view.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.item_image_multiple, this)
        elberexImage = findViewById(R.id.image)
        selectImage = findViewById(R.id.select_image)
        select = findViewById(R.id.select)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context, R.layout.item_image_multiple, this)
        elberexImage = findViewById(R.id.image)
        selectImage = findViewById(R.id.select_image)
        select = findViewById(R.id.select)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.item_image_multiple, this)
        elberexImage = findViewById(R.id.image)
        selectImage = findViewById(R.id.select_image)
        select = findViewById(R.id.select)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int, defRes: Int) : super(context, attributeSet, defStyle, defRes) {
        inflate(context, R.layout.item_image_multiple, this)
        elberexImage = findViewById(R.id.image)
        selectImage = findViewById(R.id.select_image)
        select = findViewById(R.id.select)
    }

    fun setData(data: ComponentData) {
        // The image is cleared first so that a reused view shows no leftover picture when the new
        // data lacks an ImageMultipleComponent.
        elberexImage.setImage(null)
        (data.data[ImageMultipleComponent::class.java] as? ImageMultipleComponent)?.apply {
            elberexImage.setErrorDesc(errorDesc)
            // The component's round value goes through context.dp before it is used as the corner
            // radius.
            elberexImage.setRadius(context.dp(round.toFloat()))
            elberexImage.setImage(image)
        }
        // Selection depends only on presence. Any IsSelectedComponent in the map marks the image,
        // selectImage and select as selected, and its absence clears all three.
        val isSelected = data.data[IsSelectedComponent::class.java] as? IsSelectedComponent
        elberexImage.isSelected = isSelected != null
        selectImage.isSelected = isSelected != null
        select.isSelected = isSelected != null
    }
}
