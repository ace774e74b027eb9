/*
 * Binds reward ComponentData into an inflated reward card. The new, comment and lock badges depend
 * only on whether their components are present, not on their contents. A lock also tints the
 * image. Image, score and name are written only when their components exist, while the category is
 * shown or hidden on every call.
 */
package com.elberex.core.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.elberex.core.R
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HasCommentComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.TitleDescriptionComponent
import kotlinx.android.synthetic.main.reward_component.view.*

class RewardComponentView : FrameLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context?,
                attrs: AttributeSet?,
                defStyleAttr: Int,
                defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    // The layout is inflated without a parent and then added as the only child, so the XML root's
    // layout params are not applied.
    private fun init() {
        val ds = inflate(context, R.layout.reward_component, null)

        addView(ds)
    }

    fun setMaterial(material: ComponentData) {
        // Each badge is VISIBLE only when a component of that class is in the map. Any other
        // value, or none, hides it.
        is_new.visibility = if ((material.data[IsNewComponent::class.java] as? IsNewComponent) != null) View.VISIBLE else View.GONE
        comment.visibility = if ((material.data[HasCommentComponent::class.java] as? HasCommentComponent) != null) View.VISIBLE else View.GONE
        lock.visibility = if ((material.data[IsLockComponent::class.java] as? IsLockComponent) != null) View.VISIBLE else View.GONE

        // Locked rewards are tinted with surfaceTransparent, and the filter is cleared otherwise
        // so that a rebound view does not keep an old tint.
        if ((material.data[IsLockComponent::class.java] as? IsLockComponent) != null)
            image.setColorFilter(ContextCompat.getColor(context, R.color.surfaceTransparent))
        else
            image.colorFilter = null

        (material.data[ImageComponent::class.java] as? ImageComponent)?.let {
            image.setErrorDesc(it.errorDesc)
            image.setImage(it.image)
        }

        (material.data[TitleDescriptionComponent::class.java] as? TitleDescriptionComponent)?.let {
            // The title goes into score and the description into name. score is colored by
            // descriptionColor, which is resolved as a color resource id.
            score.text = it.title
            name.text = it.description
            score.setTextColor(ContextCompat.getColor(context, it.descriptionColor))
        }
        // The category text is written only when the component exists. Otherwise the view is
        // hidden and keeps its old text.
        if ((material.data[CategoryComponent::class.java] as? CategoryComponent) != null) {
            category.visibility = View.VISIBLE
            category.text = (material.data[CategoryComponent::class.java] as? CategoryComponent)?.category
        } else {
            category.visibility = View.GONE
        }
    }
}
