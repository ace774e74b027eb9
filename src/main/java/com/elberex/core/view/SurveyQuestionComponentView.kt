/*
 * Renders one answered survey question: a numbered title, an optional comment, the chosen text
 * answers and a horizontal strip of chosen images. All four constructors repeat the same setup:
 * inflate the layout, attach the image adapter, lay the list out horizontally and add spacing
 * around items. setData reads components from ComponentData by class and shows or hides each
 * section depending on whether its component is present. Taps on images are routed back to this
 * view's own click listener.
 */
package com.elberex.core.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.CommentComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ImageOptionsComponent
import com.elberex.core.data.ProgressComponent
import com.elberex.core.data.StringOptionsComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.api.Image
import com.elberex.core.dp
import com.elberex.core.inflate
import com.elberex.core.screens.rewards_cmn.SpaceItemDecoration
import com.elberex.core.view.image.ElberexImageView
import kotlinx.android.synthetic.main.item_survey_answers_question_component_holder.view.*

class SurveyQuestionComponentView : FrameLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_survey_answers_question_component_holder, this)
        // imageAdapter is declared further down, but Kotlin runs property initializers before any
        // secondary constructor body, so it already exists here.
        image_option_list.setAdapter(imageAdapter)
        image_option_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val padding = context.dp(4)
        image_option_list.addItemDecoration(SpaceItemDecoration().left(padding).right(padding))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.item_survey_answers_question_component_holder, this)
        image_option_list.setAdapter(imageAdapter)
        image_option_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val padding = context.dp(4)
        image_option_list.addItemDecoration(SpaceItemDecoration().left(padding).right(padding))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.item_survey_answers_question_component_holder, this)
        image_option_list.setAdapter(imageAdapter)
        image_option_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val padding = context.dp(4)
        image_option_list.addItemDecoration(SpaceItemDecoration().left(padding).right(padding))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(context, R.layout.item_survey_answers_question_component_holder, this)
        image_option_list.setAdapter(imageAdapter)
        image_option_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val padding = context.dp(4)
        image_option_list.addItemDecoration(SpaceItemDecoration().left(padding).right(padding))
    }

    // Clicks on the image list are forwarded to this view
    override fun setOnClickListener(l: OnClickListener) {
        super.setOnClickListener(l)
        // An image tap calls performClick on the RecyclerView, which lands here and clicks this
        // view, reaching l. Until this method is called the list has no listener, so image taps
        // reach nothing.
        image_option_list.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                performClick()
            }
        })
    }

    fun setData(data: ComponentData) {
        // The progress count is truncated to an Int and prefixed, so count 3.0 and title "Colour?"
        // give "3. Colour?". A missing title leaves just the number with its trailing space, and a
        // missing count leaves just the title.
        val t = StringBuilder()
        data.data[ProgressComponent::class.java]?.let { it as? ProgressComponent }?.let {
            t.append("${it.count.toInt()}. ")
        }
        data.data[TitleComponent::class.java]?.let { it as? TitleComponent }?.let {
            it.title?.let {
                t.append(it)
            }
        }
        question_text.text = t.toString()

        val comment = data.data[CommentComponent::class.java]?.let { it as? CommentComponent}?.comment
        // The comment block is hidden only when the component or its comment is null. An empty
        // string still shows it.
        if (comment != null){
            comment_text_layout.visibility = VISIBLE
            comment_text.text = comment
        } else {
            comment_text_layout.visibility = GONE
        }
        data.data[StringOptionsComponent::class.java]?.let { it as? StringOptionsComponent}?.let { stringOptions ->
            answer_text.visibility = VISIBLE
            // The elvis branch runs only when no string options component is present, because the
            // let block otherwise returns Unit. Options A and B display as "A; B".
            answer_text.text = stringOptions.options.joinToString("; ")
        } ?: kotlin.run { answer_text.visibility = GONE }
        data.data[ImageOptionsComponent::class.java]?.let { it as? ImageOptionsComponent}?.let {
            image_option_list_layout.visibility = VISIBLE
            // When this section is hidden, the adapter keeps its last image list. The list is
            // replaced only when images are present.
            imageAdapter.setImages(it.images)
        } ?: kotlin.run { image_option_list_layout.visibility = GONE }
    }

    private val imageAdapter = ImageAdapter()

    // Each bound item is expected to be an ElberexImageView itself. Other root views are bound with
    // nothing.
    private class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val images: MutableList<Image> = mutableListOf()

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            // parent here is the RecyclerView, so performClick on it reaches the listener
            // installed by setOnClickListener above.
            return object : RecyclerView.ViewHolder(parent.inflate(R.layout.item_image_holder)) {
            }.apply {
                // Image clicks are passed on to the list
                itemView.setOnClickListener {
                    parent.performClick()
                }
            }
        }

        override fun getItemCount(): Int = images.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.let { it as? ElberexImageView }?.setImage(images[position])
        }

        // Copies the items into the adapter's own list, so later changes to the caller's list
        // don't show until setImages is called again. notifyDataSetChanged then rebinds every
        // item.
        fun setImages(images: List<Image>) {
            this.images.clear()
            this.images.addAll(images)
            notifyDataSetChanged()
        }
    }
}
