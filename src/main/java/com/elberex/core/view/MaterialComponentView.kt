/*
 * A FrameLayout card that inflates one layout (header, image, title, info, status row, indicator
 * and progress ring) and fills it from either a class-keyed component map or a MaterialDataDs. It
 * registers itself as the image's loading listener, so a finished or failed image load makes the
 * header invalidate its blur. Each setMaterial call first empties the status row and hides both
 * the indicator and the progress ring. A `when` then decides which one, if either, is set up.
 */
package com.elberex.core.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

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
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.image.LoadingListener

class MaterialComponentView : FrameLayout, LoadingListener {

	constructor(context: Context) : super(context)

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
					super(context, attrs, defStyleAttr) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
					super(context, attrs, defStyleAttr, defStyleRes) {
		init()
	}

	override fun onComplete() {
		// Runs after the image finishes loading, the same as on error, so the header redraws its
		// blur against the loaded state.
		this.findViewById<BlurFrameLayout>(R.id.header).invalidateBlur()
	}

	override fun onStart() {
	}

	override fun onProgressUpdate(current: Int, total: Int) {}

	override fun onError() {
		this.findViewById<BlurFrameLayout>(R.id.header).invalidateBlur()
	}

	private fun init() {
		// Inflated with no parent, then attached by addView as this frame's only child. All later
		// findViewById lookups search inside it.
		val v = inflate(context, R.layout.material_view_ds, null)
		val image = v.findViewById<ElberexImageView>(R.id.image)
		// Registering here is what routes the image's load callbacks to onComplete and onError.
		image.addLoadingListener(this)
		addView(v)
	}

	/**
	 * Each part is optional. A missing title or info component hides that TextView. A missing
	 * image component clears the image.
	 */
	fun setMaterial(componentData: ComponentData) {

		with(findViewById<TextView>(R.id.title)) {
			// Because of the safe `as?` cast, a value of another type under this key counts as
			// missing and the title is hidden.
			val component = componentData.data[DescriptionComponent::class.java] as? DescriptionComponent
			component?.let {
				text = it.description
				visibility = View.VISIBLE
			} ?: run {
				visibility = View.GONE
			}
		}

		with(findViewById<TextView>(R.id.info)) {
			val component = componentData.data[InfoComponent::class.java] as? InfoComponent
			component?.let {
				text = it.info
				visibility = View.VISIBLE
			} ?: run {
				visibility = View.GONE
			}
		}

		var success = false
		var failure = false
		var onChecking = false
		var isNew = false
		// Clearing first keeps badges from piling up when the same view is bound again, for
		// example on recycling.
		findViewById<LinearLayout>(R.id.status_container).removeAllViews()
		(componentData.data[StatusComponent::class.java] as? StatusComponent)?.let { component ->
			val statuses = component.statusMaterials
				.filter { it != StatusMaterial.IN_RATING && it != StatusMaterial.NECESSERITY && it != StatusMaterial.NONE }
				.toMutableList()
			// Flags and NONE were filtered out, so only plain statuses compete for the single text
			// badge.
			if (statuses.isNotEmpty()) {
				if (statuses.size > 1) {
					// Sorting by negated order puts the highest order first. With orders 1 and 3,
					// the status with 3 wins. Ties keep their input order because sortBy is
					// stable.
					statuses.sortBy { -it.order }
				}
				val status = statuses.first()
				// These flags are read from the full, unfiltered list, so SUCCESS counts even when
				// a higher-order status is the one shown.
				success = component.statusMaterials.contains(StatusMaterial.SUCCESS)
				failure = component.statusMaterials.contains(StatusMaterial.FAILURE)
				onChecking = component.statusMaterials.contains(StatusMaterial.ON_CHECKING)
				// isNew is true only when NEW is the highest-order status, not whenever NEW is
				// present.
				isNew = status == StatusMaterial.NEW
				val view = inflate(context, R.layout.status_text_view, null)
				findViewById<LinearLayout>(R.id.status_container).addView(view)
				val statusText = view.findViewById<StatusTextView>(R.id.status_text)
				statusText.status = status
			}
			// Flag badges are added after the text badge, necessity before rating. They are added
			// even when no text badge was.
			if (component.statusMaterials.contains(StatusMaterial.NECESSERITY)) {
				val view = inflate(context, R.layout.status_flag_necesserity_view, null)
				findViewById<LinearLayout>(R.id.status_container).addView(view)
			}
			if (component.statusMaterials.contains(StatusMaterial.IN_RATING)) {
				val view = inflate(context, R.layout.status_flag_rating_view, null)
				findViewById<LinearLayout>(R.id.status_container).addView(view)
			}
		}

		var progressCount = 0f
		var progressMax = 0f
		(componentData.data[ProgressComponent::class.java] as? ProgressComponent)?.let { component ->
			progressCount = component.count
			progressMax = component.max
		}
		// Both are hidden first so that only the branch picked below sets anything up.
		findViewById<SuccessIndicatorComponentView>(R.id.status_image).visibility = View.GONE
		findViewById<ArcSectorDiagram>(R.id.progress).visibility = View.GONE
		// Branches are checked in order, so success wins over failure, and ON_CHECKING blocks
		// both. Example: SUCCESS plus ON_CHECKING with count 5 matches no branch, because the
		// third needs success to be false, so nothing is set.
		when {
			success && !onChecking -> {
				findViewById<SuccessIndicatorComponentView>(R.id.status_image).setStatus(SuccessIndicatorComponentView.Status.SUCCESS)
			}
			failure && !onChecking -> {
				findViewById<SuccessIndicatorComponentView>(R.id.status_image).setStatus(SuccessIndicatorComponentView.Status.FAILURE)
			}
			!success && !failure && !isNew && progressCount > 0 -> {
				findViewById<SuccessIndicatorComponentView>(R.id.status_image).setStatus(SuccessIndicatorComponentView.Status.NONE)
				findViewById<ArcSectorDiagram>(R.id.progress).visibility = View.VISIBLE
				findViewById<ArcSectorDiagram>(R.id.progress).setMaxCount(progressMax)
				// A single sector holding count, measured against max from the same component.
				// Example: count 3, max 10.
				findViewById<ArcSectorDiagram>(R.id.progress).setValues(listOf(SectorItem(context, R.color.correct, progressCount)), false)
			}
		}
		(componentData.data[ImageComponent::class.java] as? ImageComponent)?.also {
			// The error description is set before the image, so it is already in place when
			// loading starts.
			findViewById<ElberexImageView>(R.id.image).setErrorDesc(it.errorDesc)
			it.image?.let { image ->
				if (!image.hasSize(findViewById<ElberexImageView>(R.id.image).getSize())) {
					if (it.notUseBlur) {
						findViewById<BlurFrameLayout>(R.id.header).setBackgroundForcibly(ColorDrawable(ContextCompat.getColor(context, R.color.stub)))
					} else {
						findViewById<BlurFrameLayout>(R.id.header).setUpdatable()
						findViewById<BlurFrameLayout>(R.id.header).invalidateBlur()
					}
				} else {
					findViewById<BlurFrameLayout>(R.id.header).setUpdatable()
					findViewById<BlurFrameLayout>(R.id.header).invalidateBlur()
				}
			} ?: run {
				if (it.notUseBlur) {
					findViewById<BlurFrameLayout>(R.id.header).setBackgroundForcibly(ColorDrawable(ContextCompat.getColor(context, R.color.stub)))
				} else {
					findViewById<BlurFrameLayout>(R.id.header).setUpdatable()
					findViewById<BlurFrameLayout>(R.id.header).invalidateBlur()
				}
			}
			// The image may be null here, which clears the view the same way as a missing
			// component.
			findViewById<ElberexImageView>(R.id.image).setImage(it.image)
		} ?: findViewById<ElberexImageView>(R.id.image).setImage(null)
	}

	/**
	 * Title and info are set but their visibility is left alone. If an earlier component bind hid
	 * them, they stay hidden.
	 */
	fun setMaterial(material: MaterialDataDs) {

		with(findViewById<TextView>(R.id.title)) {
			text = material.title
		}

		with(findViewById<TextView>(R.id.info)) {
			text = material.info
		}
		val statuses = material.statuses
			.filter { it != StatusMaterial.IN_RATING && it != StatusMaterial.NECESSERITY && it != StatusMaterial.NONE }
			.toMutableList()
		findViewById<LinearLayout>(R.id.status_container).removeAllViews()
		var success = false
		var failure = false
		var isNew = false
		if (statuses.isNotEmpty()) {
			if (statuses.size > 1) {
				statuses.sortBy { -it.order }
			}
			val status = statuses.first()
			success = material.statuses.contains(StatusMaterial.SUCCESS)
			failure = material.statuses.contains(StatusMaterial.FAILURE)
			isNew = status == StatusMaterial.NEW
			val view = inflate(context, R.layout.status_text_view, null)
			findViewById<LinearLayout>(R.id.status_container).addView(view)
			val statusText = view.findViewById<StatusTextView>(R.id.status_text)
			statusText.status = status
		}
		if (material.statuses.contains(StatusMaterial.NECESSERITY)) {
			val view = inflate(context, R.layout.status_flag_necesserity_view, null)
			findViewById<LinearLayout>(R.id.status_container).addView(view)
		}
		if (material.statuses.contains(StatusMaterial.IN_RATING)) {
			val view = inflate(context, R.layout.status_flag_rating_view, null)
			findViewById<LinearLayout>(R.id.status_container).addView(view)
		}
		findViewById<SuccessIndicatorComponentView>(R.id.status_image).visibility = View.GONE
		findViewById<ArcSectorDiagram>(R.id.progress).visibility = View.GONE
		// Unlike the component overload, this one has no ON_CHECKING check. Success or failure is
		// shown whatever else is present. Progress may be null, which skips the ring branch.
		val progress = material.progress
		when {
			success -> {
				findViewById<SuccessIndicatorComponentView>(R.id.status_image).setStatus(SuccessIndicatorComponentView.Status.SUCCESS)
			}
			failure -> {
				findViewById<SuccessIndicatorComponentView>(R.id.status_image).setStatus(SuccessIndicatorComponentView.Status.FAILURE)
			}
			!success && !failure && !isNew && progress != null && progress.count > 0 -> {
				findViewById<SuccessIndicatorComponentView>(R.id.status_image).setStatus(SuccessIndicatorComponentView.Status.NONE)
				findViewById<ArcSectorDiagram>(R.id.progress).visibility = View.VISIBLE
				findViewById<ArcSectorDiagram>(R.id.progress).setMaxCount(progress.max)
				findViewById<ArcSectorDiagram>(R.id.progress).setValues(listOf(SectorItem(context, R.color.correct, progress.count)), false)
			}
		}
	}

	/**
	 * Passes straight to the image view, which reports back through the listener set in init.
	 */
	fun setImage(picture: Image?) {
		findViewById<ElberexImageView>(R.id.image).setImage(picture)
	}

	fun setErrorDesc(errorDesc: ErrorDesc) {
		findViewById<ElberexImageView>(R.id.image).setErrorDesc(errorDesc)
	}

	/**
	 * Linear scan that returns true at the first equal entry, and false for an empty list.
	 */
	private fun checkStatus(statusMaterial: StatusMaterial, material: MaterialDataDs): Boolean {
		material.statuses.forEach { status ->
			if (status == statusMaterial) {
				return true
			}
		}
		return false
	}
}
