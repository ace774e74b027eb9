/*
 * Binds a ComponentData map, looked up by component class, into an inflated list-item layout with
 * title, info text, status flags, a success/failure indicator or progress sector, and an image
 * above a blurred header. The view registers itself as the image's loading listener, so the header
 * blur is invalidated whenever a load ends. setMaterial sets or resets every part it touches on
 * each call, so one instance can be bound again and again. setImage and setErrorDesc pass straight
 * to the image view and skip the header handling.
 */
package com.elberex.core.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.InfoComponent
import com.elberex.core.data.MaterialDataDs
import com.elberex.core.data.ProgressComponent
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.api.Image
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.image.LoadingListener
import kotlinx.android.synthetic.main.material_list_item_view_ds.view.*

/**
 * Вьюха компонента с картинкой и заголовком, название - говорящее
 *
 */
class MaterialListItemComponentView : FrameLayout, LoadingListener {
    // Creating the view in code inflates the layout just as the other constructors do.
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    override fun onStart() {

    }

    // A finished load and a failed load both invalidate the header blur, so the header follows
    // whatever the image ends up showing.
    override fun onComplete() {
        header.invalidateBlur()
    }

    override fun onError() {
        header.invalidateBlur()
    }

    override fun onProgressUpdate(current: Int, total: Int) {

    }

    // The layout is inflated without a parent and then added, so its root's XML layout params are
    // not applied and FrameLayout's default params are used instead.
    private fun init() {
        val v = View.inflate(context, R.layout.material_list_item_view_ds, null)

        // The listener is registered once for the life of the view, so every later image load,
        // from setMaterial or setImage, reaches onComplete or onError.
        v.image.addLoadingListener(this)

        addView(v)
    }

    fun setMaterial(componentData: ComponentData) {
        // A missing entry gives null, and the `is` check both rejects null and smart-casts, so the
        // view is hidden when the component is absent.
        val titleTemp = componentData.data[DescriptionComponent::class.java]
        title.visibility = if (titleTemp is DescriptionComponent) {
            title.text = titleTemp.description
            View.VISIBLE
        } else View.GONE

        val infoTemp = componentData.data[InfoComponent::class.java]
        info.visibility = if (infoTemp is InfoComponent) {
            info.text = infoTemp.info
            View.VISIBLE
        } else View.GONE

        val statuses = componentData.data[StatusComponent::class.java]
        val isFlaged: Boolean
        val isSuccess: Boolean
        val isNew: Boolean
        if (statuses is StatusComponent) {
            // Flag views are cleared first so that binding the same view again does not stack
            // duplicate flags.
            status_container.removeAllViews()
            // NECESSERITY, IN_RATING and NONE are dropped here; the first two are read later from
            // the unfiltered list and shown as flag views.
            val statusesFilter = statuses.statusMaterials.filter {
                it != StatusMaterial.IN_RATING && it != StatusMaterial.NECESSERITY && it != StatusMaterial.NONE
            }.toMutableList()

            // обработка статуса удачного завершения
            isSuccess = statusesFilter.contains(StatusMaterial.SUCCESS)
            isFlaged = statusesFilter.contains(StatusMaterial.FAILURE)
            isNew = statusesFilter.contains(StatusMaterial.NEW)
            if (statusesFilter.contains(StatusMaterial.NEW)) {
                is_new.visibility = View.VISIBLE
            } else is_new.visibility = View.GONE

            // обработка статуса обязательности
            if (statuses.statusMaterials.contains(StatusMaterial.NECESSERITY)) {
                // Flags are added in a fixed order, necessity first and then rating, and each is
                // newly inflated on every bind.
                val status = FrameLayout.inflate(context, R.layout.status_flag_necesserity_view, null)
                status_container.addView(status)
            }
            // обработка флага рейтинга
            if (statuses.statusMaterials.contains(StatusMaterial.IN_RATING)) {
                val inRating = FrameLayout.inflate(context, R.layout.status_flag_rating_view, null)
                status_container.addView(inRating)
            }

        } else {
            status_container.removeAllViews()
            is_new.visibility = View.GONE
            isFlaged = false
            isSuccess = false
            isNew = false
        }

        // Without a progress component both values become 0, and the progress branch below then
        // never runs because it needs count > 0.
        val progressTemp = componentData.data[ProgressComponent::class.java]
        val count: Float
        val max: Float
        if (progressTemp is ProgressComponent) {
            count = progressTemp.count
            max = progressTemp.max
        } else {
            count = 0f
            max = 0f
        }
        // Both indicators are hidden before one is chosen, so nothing is left over from a previous
        // bind.
        status_image.visibility = View.GONE
        progress.visibility = View.GONE
        // Priority is success, then failure, then progress. For example, SUCCESS with FAILURE
        // shows success, and NEW with count 3 shows neither indicator nor progress.
        if (isSuccess) {
            status_image.setStatus(SuccessIndicatorComponentView.Status.SUCCESS)
        } else if (isFlaged) {
            status_image.setStatus(SuccessIndicatorComponentView.Status.FAILURE)
        } else if (!isSuccess && !isFlaged && !isNew && count > 0) {
            status_image.setStatus(SuccessIndicatorComponentView.Status.NONE)
            progress.visibility = View.VISIBLE
            progress.setMaxCount(max)
            // Progress is drawn as one sector in the correct color, sized by count against the max
            // passed to setMaxCount.
            progress.setValues(listOf(SectorItem(context,
                    R.color.correct,
                    count)), false)
        }

        val imageTemp = componentData.data[ImageComponent::class.java]
        if (imageTemp is ImageComponent) {
            val image = componentData.data[ImageComponent::class.java] as? ImageComponent
            this.image.setErrorDesc(image?.errorDesc)
            val picture = image?.image
            // Only a picture that reports hasSize for the image view's current size makes the
            // header updatable; otherwise the header gets a flat stub-color background.
            if (picture != null && picture.hasSize(this.image.size)) {
                header.setUpdatable()
                header.invalidateBlur()
            } else
                header.setBackgroundForcibly(ColorDrawable(ContextCompat.getColor(context, R.color.stub)))
            // The image is set after the header is prepared, so the blur invalidated by the
            // listener works on the header state chosen above.
            this.image.setImage(image?.image)
        } else this.image.setImage(null)
    }

    fun setImage(picture: Image?) {
        image.setImage(picture)
    }

    fun setErrorDesc(errorDesc: ErrorDesc) {
        image.setErrorDesc(errorDesc)
    }

    // True when any entry in material.statuses equals the given status.
    private fun checkStatus(statusMaterial: StatusMaterial, material: MaterialDataDs): Boolean {
        return material.statuses.any { it == statusMaterial }
    }
}
