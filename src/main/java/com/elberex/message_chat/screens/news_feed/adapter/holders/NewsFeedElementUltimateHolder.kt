/*
 * Binds one news feed card: the author header, an optional image, text, a survey and attached
 * files, plus a footer with the date, views, comments, likes and an expand button. refreshState
 * sets the header and visibilities, then posts the rest so that fillCard (expanded) or
 * setupCardShortView (collapsed) runs. The short view picks one setup routine from the content
 * flags, and those routines mostly end in setupBorderLine, which redraws the footer and decides
 * whether the expand button shows and with which label. actualData.isExpanded is the state shared
 * between expand clicks and rebinds. User actions go to the presenter with the item id and
 * adapterPosition.
 */
package com.elberex.message_chat.screens.news_feed.adapter.holders

import android.content.Context
import android.content.res.ColorStateList
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.PopupMenu
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.elberex.core.color
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.FileSizeUtils
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ElberexImageView
import com.elberex.message_chat.R
import com.elberex.message_chat.screens.news_feed.NewsFeedPresenter
import com.elberex.message_chat.screens.news_feed.adapter.NewsDisplayItem
import com.elberex.message_chat.screens.news_feed.data.Survey
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.screens.android.screen.list.ScreenViewHolder

import java.io.File

/**
 * ViewHolder that is also the click listener for its own settings popup, so onMenuItemClick below
 * handles both remove and edit.
 */
class NewsFeedElementUltimateHolder
/**
 * Конструктор класса
 *
 * @param itemView разметка карточки ленты новостей
 * @param presenter презентер ленты новостей
 */

(
    itemView: View, presenter: NewsFeedPresenter
) : ScreenViewHolder<NewsDisplayItem, NewsFeedPresenter>(itemView, presenter),
    PopupMenu.OnMenuItemClickListener {

    // Formats actualData.createdAt into the relative date that setupBorderLine writes into the
    // footer.
    private val timeHandler =
        BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)
    // Read in refreshState so the settings menu is shown only to the post's owner with the BOSS
    // role.
    private val userStorage =
        BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
    // Inflates survey, survey-result and document rows with a null root, so each inflated view is
    // added to its container by hand afterwards.
    private val layoutInflater: LayoutInflater =
        itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {

        // Toggles between the expanded and the short view; isExpanded is written before
        // rebuilding, so refreshState restores the same state when the card is bound again.
        itemView.findViewById<ElberexButton>(R.id.expand_button).setOnClickListener {
            if (actualData.isExpanded) {
                actualData.isExpanded = false
                collapseContent()
                itemView.findViewById<LinearLayout>(R.id.bottom_border).animate()
            }
            else {
                actualData.isExpanded = true
                // fillCard never touches the footer, so the button label is switched to hide
                // directly on the next line.
                fillCard()
                itemView.findViewById<ElberexButton>(R.id.expand_button).setText(itemView.context.getString(R.string.messages_newsfeed_hide))
                itemView.findViewById<LinearLayout>(R.id.bottom_border).animate()
            }
        }

        itemView.findViewById<TextView>(R.id.likes).setOnClickListener {
            // The like state and count change only when the presenter invokes this callback;
            // without that call the card stays as it was.
            presenter.onLikeClick(actualData.id) {
                actualData.toggleLike()
                updateLikesField()
            }
        }

        // Default handler for the first image; setupImage replaces it with a listener bound to the
        // image it was given.
        itemView.findViewById<ElberexImageView>(R.id.image).setOnClickListener {
            presenter.onShowImageClick(actualData.body.images!![0])
        }

        itemView.findViewById<ImageView>(R.id.settings).setOnClickListener {
            // Each tap builds a new popup anchored to the settings icon; the chosen item reaches
            // this holder through onMenuItemClick.
            val popup = PopupMenu(itemView.context, it, Gravity.END)

            popup.menuInflater.inflate(R.menu.news_holder_manager_menu, popup.menu);
            popup.setOnMenuItemClickListener(this)
            popup.gravity = Gravity.FILL_VERTICAL

            popup.show()
        }

        itemView.findViewById<TextView>(R.id.comments).setOnClickListener {
            // The last argument tells the presenter whether unread comments exist, the same
            // newComments > 0 test that colors the counter.
            presenter.onCommentClick(actualData.id, adapterPosition,actualData.newComments > 0)
        }
    }

    // Returns true for every item, unknown ids included, so the popup treats any click as handled.
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.remove -> presenter.onRemoveItemClick(adapterPosition, actualData.id)
            R.id.edit -> presenter.onEditItemClick(actualData.id,adapterPosition)
        }
        return true
    }

    // Shows the image, rebinds its click to this exact image and refreshes the footer with the
    // expand button hidden, so the DOCUMENT label has no effect here. Callers with more content
    // call setupBorderLine again afterwards, and the later call wins.
    private fun setupImage(image: UploadedFile) {

        itemView.findViewById<ElberexImageView>(R.id.image).setImage(Image(ApiFile(image.url, image.size)))

        itemView.findViewById<ElberexImageView>(R.id.image).setOnClickListener {
            presenter.onShowImageClick(image)
        }
        setupBorderLine(false, ExpandedItem.DOCUMENT)
    }

    // Image plus other content. Text counts as cut when the laid-out text no longer contains the
    // full body text, such as a five-line post shown in fewer lines. Survey and document posts
    // always get a two-line preview and an expand button naming the hidden part, with an answered
    // survey taking the result label.
    private fun setupImageWithContent() {

        setupImage(actualData.body.images!![0])
        itemView.findViewById<TextView>(R.id.news_text).text = actualData.body.text
        if (actualData.hasText && !actualData.hasDocument && !actualData.hasSurvey) {
            // A null layout means the TextView has not been measured yet, and the text is then
            // treated as fitting.
            if (itemView.findViewById<TextView>(R.id.news_text).layout != null && !itemView.findViewById<TextView>(R.id.news_text).layout.text.contains(actualData.body.text.toString(), false)) {
                itemView.findViewById<TextView>(R.id.news_text).maxLines = 2
                setupBorderLine(true, ExpandedItem.TEXT)
            }
            else {
                setupBorderLine(false, ExpandedItem.TEXT)
            }
        }
        else if (actualData.hasSurvey) {
            itemView.findViewById<TextView>(R.id.news_text).maxLines = 2
            if (actualData.isSurveyAnswered) {
                setupBorderLine(true, ExpandedItem.SURVEY_RESULT)
            }
            else {
                setupBorderLine(true, ExpandedItem.SURVEY)
            }
        }
        else if (actualData.hasDocument) {
            itemView.findViewById<TextView>(R.id.news_text).maxLines = 2
            setupBorderLine(true, ExpandedItem.DOCUMENT)
        }
    }
    // Text-only short view: the expand button with the read-all label appears only when the
    // current layout cuts the text, and the preview is then limited to four lines.
    private fun setupText() {
        itemView.findViewById<TextView>(R.id.news_text).text = actualData.body.text
        if (itemView.findViewById<TextView>(R.id.news_text).layout != null) {
            if (!itemView.findViewById<TextView>(R.id.news_text).layout.text.contains(actualData.body.text.toString(), false)) {
                setupBorderLine(true, ExpandedItem.TEXT)
            }
            else {
                setupBorderLine(false, ExpandedItem.TEXT)
            }
        }
        else {
            setupBorderLine(false, ExpandedItem.TEXT)
        }
        itemView.findViewById<TextView>(R.id.news_text).maxLines = 4
    }

    // Text plus survey or document. If the text is cut, the extra content stays hidden and the
    // button label names it, checking answered survey, then survey, then document. If the text
    // fits or is not measured yet, the content goes inline and the button is hidden.
    private fun setupTextWithContent() {
        itemView.findViewById<TextView>(R.id.news_text).text = actualData.body.text
        if (itemView.findViewById<TextView>(R.id.news_text).layout != null) {
            if (!itemView.findViewById<TextView>(R.id.news_text).layout.text.contains(actualData.body.text.toString(), false)) {
                itemView.findViewById<TextView>(R.id.news_text).maxLines = 4
                when {
                    actualData.isSurveyAnswered -> {
                        setupBorderLine(true, ExpandedItem.SURVEY_RESULT)
                    }
                    actualData.hasSurvey -> {
                        setupBorderLine(true, ExpandedItem.SURVEY)
                    }
                    actualData.hasDocument -> {
                        setupBorderLine(true, ExpandedItem.DOCUMENT)
                    }
                    else -> setupBorderLine(true, ExpandedItem.TEXT)
                }
            }
            else {
                // The text fits, so the survey or files are shown under it instead of behind the
                // expand button.
                setupContent()
                when {
                    actualData.isSurveyAnswered -> {
                        setupBorderLine(false, ExpandedItem.SURVEY_RESULT)
                    }
                    actualData.hasSurvey -> {
                        setupBorderLine(false, ExpandedItem.SURVEY)
                    }
                    actualData.hasDocument -> {
                        setupBorderLine(false, ExpandedItem.DOCUMENT)
                    }
                }
            }
        }
        else {
            setupContent()
            when {
                actualData.isSurveyAnswered -> {
                    setupBorderLine(false, ExpandedItem.SURVEY_RESULT)
                }
                actualData.hasSurvey -> {
                    setupBorderLine(false, ExpandedItem.SURVEY)
                }
                actualData.hasDocument -> {
                    setupBorderLine(false, ExpandedItem.DOCUMENT)
                }
            }
        }
    }

    // Text with both survey and document: setupText decides the text part, then the footer is
    // redrawn so the button appears with a survey label, since hasSurvey is true on this path.
    private fun setupTextWithFullContetnt() {
        setupText()
        when {
            actualData.isSurveyAnswered -> {
                setupBorderLine(true, ExpandedItem.SURVEY_RESULT)
            }
            actualData.hasSurvey -> {
                setupBorderLine(true, ExpandedItem.SURVEY)
            }
        }
    }

    // The survey goes in before documents because setupSurvey clears the container; the reverse
    // order would remove the document rows.
    private fun setupContent() {
        if (actualData.hasSurvey) {
            setupSurvey(itemView.findViewById(R.id.news_content_container),actualData.body.survey!!)
        }
        if (actualData.hasDocument) {
            setupDocuments(itemView.findViewById(R.id.news_content_container))
        }
    }

    // Replaces everything in the container with the survey view, then fills it with results once
    // answered or with selectable answers otherwise.
    private fun setupSurvey(parent: ViewGroup,survey: Survey) {
        parent.removeAllViews()
        val surveyView = layoutInflater.inflate(R.layout.news_survey_layout,null) as ViewGroup
        surveyView.findViewById<TextView>(R.id.survey_title).text = survey.question
        parent.addView(surveyView)
        if (actualData.isSurveyAnswered) {
            fillSurveyResult(surveyView.findViewById(R.id.survey_items_container),survey)
        }
        else {
            fillSurvey(surveyView.findViewById(R.id.survey_items_container),survey)
        }
    }

    // Used when a survey shares the card with other content: the survey is shown and the expand
    // button appears with the document label.
    private fun setupSurveyWithContent(parent: ViewGroup, survey: Survey) {
        setupSurvey(parent,survey)
        setupBorderLine(true, ExpandedItem.DOCUMENT)
    }

    // Appends one row per file without clearing the container. The title is the URL after the last
    // separator, so "files/2/report.pdf" shows "report.pdf", and a URL without a separator is
    // shown whole since lastIndexOf gives -1. A null file list adds nothing.
    private fun setupDocuments(parent: ViewGroup) {
        actualData.body.files?.forEach { file ->
            val fileView = layoutInflater.inflate(R.layout.news_item_doc_layout,null)
            fileView.findViewById<TextView>(R.id.title).text = file.url.subSequence(file.url.lastIndexOf(File.separator) + 1,file.url.length)
            fileView.findViewById<TextView>(R.id.doc_size).text = FileSizeUtils.readableFileSize(file.size)
            fileView.setOnClickListener {
                presenter.onFileItemClick(file)
            }
            parent.addView(fileView)
        }
    }

    // Expanded view: notifies the presenter, removes the line limit and rebuilds the container
    // with the survey and every file. The footer is left alone, so callers set the button label
    // themselves.
    private fun fillCard() {
        presenter.onExpandCardClick()

        itemView.findViewById<TextView>(R.id.news_text).maxLines = Int.MAX_VALUE
        itemView.findViewById<TextView>(R.id.news_text).text = actualData.body.text
        itemView.findViewById<LinearLayout>(R.id.news_content_container).removeAllViews()
        actualData.body.survey?.let {
            setupSurvey(itemView.findViewById(R.id.news_content_container), it)
        }
        if (!actualData.body.files.isNullOrEmpty()) {
            setupDocuments(itemView.findViewById(R.id.news_content_container))
        }
    }

    // Each radio button takes its answer's id, so the checkedId sent to the presenter is the
    // chosen answer's id. The tint list maps the unchecked state (negated state_checked) to
    // overlay and the checked state to secondary.
    private fun fillSurvey(parent: ViewGroup,surveyData: Survey) {
        RadioGroup(itemView.context).apply {
            surveyData.answers.forEach {
                AppCompatRadioButton(itemView.context).apply {
                    id = it.id
                    text = it.text
                    maxLines = 3
                    supportButtonTintList = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_checked),
                                                          intArrayOf(android.R.attr.state_checked)),
                                                          intArrayOf(itemView.context.color(R.color.overlay),
                                                          itemView.context.color(R.color.secondary)))
                }.let { radioButton ->
                    addView(radioButton)
                }
            }
            // Reports a selection together with the whole item and the current adapter position.
            setOnCheckedChangeListener { group, checkedId ->
                presenter.onSurveyAnswerClick(actualData,checkedId,adapterPosition)
            }
        }.let { radioGroup ->
            parent.addView(radioGroup)
        }
    }

    // Bars are scaled by the total vote count: counts 3 and 1 give a total of 4, so the bars stand
    // at 3 of 4 and 1 of 4. With all counts zero each bar gets max 0 and progress 0. The answer
    // the user chose gets the selected background.
    private fun fillSurveyResult(parent: ViewGroup,surveyData: Survey) {
        var votesCount = 0
        surveyData.answers.let { items -> items.forEach { votesCount += it.count }}
        surveyData.answers.forEach {
            layoutInflater.inflate(R.layout.news_survey_result_item_layout,null).apply {
                findViewById<TextView>(R.id.survey_count).text = it.count.toString()
                findViewById<TextView>(R.id.survey_text).text = it.text
                findViewById<ProgressBar>(R.id.survey_result_diagram).max = votesCount
                findViewById<ProgressBar>(R.id.survey_result_diagram).progress = it.count
                if (it.isChoosen) {
                    findViewById<RelativeLayout>(R.id.survey_result_item).setBackgroundDrawable(itemView.context.resources.getDrawable(R.drawable.button_selected_rounded_background))
                }
            }.let {result ->
                parent.addView(result)
            }
        }
    }

    // Rebuilds the short view first, then tells the presenter and asks it to scroll to this card's
    // adapter position.
    private fun collapseContent() {
        setupCardShortView()
        presenter.onCollapceCardClick()
        presenter.scrollToCurrent(adapterPosition)
    }

    // Redraws the whole footer on each call: date, expand button and label, document badge, views,
    // comments and likes, then fades the bottom border in over 1000 ms. isShowExpand decides
    // visibility and item only picks the label; the badge follows whether files exist, whatever
    // item is passed.
    private fun setupBorderLine(isShowExpand: Boolean, item: ExpandedItem) {
        itemView.findViewById<TextView>(R.id.date).text = timeHandler.getRelativeDateWithTime(itemView.context, actualData.createdAt)
        if (isShowExpand) {
            itemView.findViewById<ElberexButton>(R.id.expand_button).visibility = View.VISIBLE
            itemView.findViewById<ElberexButton>(R.id.expand_button).setText(when (item) {
                ExpandedItem.TEXT -> itemView.context.getString(R.string.messages_newsfeed_read_all)
                ExpandedItem.SURVEY -> itemView.context.getString(R.string.messages_newsfeed_participate_survey)
                ExpandedItem.SURVEY_RESULT -> itemView.context.getString(R.string.messages_newsfeed_survey_result)
                ExpandedItem.DOCUMENT -> itemView.context.getString(R.string.messages_newsfeed_document_title)
            })
        }
        else {
            itemView.findViewById<ElberexButton>(R.id.expand_button).visibility = View.GONE
        }
        if (actualData.body.files.isNullOrEmpty()) {
            itemView.findViewById<ImageView>(R.id.document_badge).visibility = View.GONE
        }
        else {
            itemView.findViewById<ImageView>(R.id.document_badge).visibility = View.VISIBLE
        }
        itemView.findViewById<TextView>(R.id.views).text = actualData.views.toString()
        updateCommentsField()
        updateLikesField()
        AlphaAnimation(0.0f, 1.0f).apply {
            duration = 1000
        }.also { animation ->
            itemView.findViewById<LinearLayout>(R.id.bottom_border).startAnimation(animation)
        }
    }

    // Shows the total count and appends the unread count in the secondary color: 5 total and 2 new
    // give "5 + 2", colored from index 1, the length of "5", to the end, so " + 2" stands out.
    // Zero comments shows the discuss prompt; disabled comments hide the field.
    private fun updateCommentsField() {
        if (actualData.body.settings.commentsEnabled) {
            itemView.findViewById<TextView>(R.id.comments).visibility = View.VISIBLE
            if (actualData.comments > 0) {
                if (actualData.newComments > 0) {
                    val comments = actualData.comments
                    val newComments = actualData.newComments
                    val commentsText = String.format("%d + %d", comments, newComments)
                    val spanText = SpannableString(commentsText).apply {
                        setSpan(ForegroundColorSpan(itemView.resources.getColor(R.color.secondary)), comments.toString().length, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    itemView.findViewById<TextView>(R.id.comments).text = spanText
                }
                else {
                    itemView.findViewById<TextView>(R.id.comments).text = actualData.comments.toString()
                }
            }
            else {
                itemView.findViewById<TextView>(R.id.comments).text = itemView.resources.getString(R.string.newsfeed_comments_discuss)
            }
        }
        else {
            itemView.findViewById<TextView>(R.id.comments).visibility = View.GONE

        }
    }
    // Internal, so code outside this class can also call it; a liked card gets the selected state
    // and the wrong color, and a zero count shows empty text instead of 0.
    internal fun updateLikesField() {
        itemView.findViewById<TextView>(R.id.likes).isSelected = actualData.liked
        itemView.findViewById<TextView>(R.id.likes).setTextColor(
            itemView.context.resources.getColor(if (actualData.liked)
                R.color.wrong else R.color.mediumEmphasis)
        )
        itemView.findViewById<TextView>(R.id.likes).text = if (actualData.likes > 0) actualData.likes.toString() else ""
    }

    // Picks one short-view layout; branches are tested top to bottom and the first match wins.
    // Image cases come first, so an image with text and survey goes to setupImageWithContent. Text
    // with both document and survey must precede text with either, or it would land in
    // setupTextWithContent.
    private fun setupCardShortView() {
        itemView.findViewById<TextView>(R.id.news_text).maxLines = 4
        // Cleared first because setupDocuments only appends, so rows would repeat after a
        // collapse.
        itemView.findViewById<LinearLayout>(R.id.news_content_container).removeAllViews()
        when {
            (actualData.hasImage && !actualData.hasDocument && !actualData.hasText && !actualData.hasSurvey) -> {
                setupImage(actualData.body.images!![0])
            }
            (actualData.hasImage && (actualData.hasDocument || actualData.hasText || actualData.hasSurvey)) -> {
                setupImageWithContent()
            }
            (actualData.hasText && !actualData.hasDocument && !actualData.hasSurvey) -> {
                setupText()
            }
            (actualData.hasText && (actualData.hasDocument && actualData.hasSurvey)) -> {
                setupTextWithFullContetnt()
            }
            (actualData.hasText && (actualData.hasDocument || actualData.hasSurvey)) -> {
                setupTextWithContent()
            }
            (actualData.hasSurvey && !actualData.hasDocument && !actualData.hasImage && !actualData.hasText) -> {
                setupSurvey(itemView.findViewById(R.id.news_content_container), actualData.body.survey!!)
                setupBorderLine(false, ExpandedItem.SURVEY)
            }
            (actualData.hasSurvey && (actualData.hasDocument || actualData.hasImage || actualData.hasText)) -> {
                // A survey with a document but no text or image shows only the survey here; the
                // files stay behind the expand button.
                setupSurveyWithContent(itemView.findViewById(R.id.news_content_container), actualData.body.survey!!)
            }
            (actualData.hasDocument) and (!actualData.hasSurvey) -> {
                // Documents without a survey, text or image are shown inline with no expand
                // button.
                setupDocuments(itemView.findViewById(R.id.news_content_container))
                setupBorderLine(false, ExpandedItem.DOCUMENT)
            }
        }
    }

    // Binds a card: the header, settings icon and image and text visibility are set at once, and
    // the content layout is deferred to the posted block below.
    override fun refreshState(actualData: NewsDisplayItem) {
        itemView.findViewById<ElberexImageView>(R.id.author_avatar).setImage(actualData.owner.avatar)
        itemView.findViewById<TextView>(R.id.autor_name).text = actualData.owner.name


        // Edit and remove are offered only when the current user wrote the post and has the BOSS
        // role.
        when {
            (userStorage.user.id == actualData.owner.id) && (userStorage.user.role == User.Role.BOSS) -> {
                itemView.findViewById<ImageView>(R.id.settings).visibility = View.VISIBLE
            }
            else -> {
                itemView.findViewById<ImageView>(R.id.settings).visibility = View.GONE
            }
        }

        if (actualData.body.images.isNullOrEmpty()) {
            itemView.findViewById<ElberexImageView>(R.id.image).visibility = View.GONE
        } else {
            itemView.findViewById<ElberexImageView>(R.id.image).visibility = View.VISIBLE
        }

        if (actualData.body.text.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.news_text).visibility = View.GONE
        }
        else {
            itemView.findViewById<TextView>(R.id.news_text).visibility = View.VISIBLE
        }
        // Posted on card_content so the content is built on a later message-loop turn instead of
        // inline; the truncation checks then read news_text.layout and treat null as text that
        // fits.
        itemView.findViewById<RelativeLayout>(R.id.card_content).post {
            if (actualData.isExpanded) {
                fillCard()
                // Called for its footer refresh; the read-all label it sets is replaced with hide
                // on the next line.
                setupBorderLine(true, ExpandedItem.TEXT)
                itemView.findViewById<ElberexButton>(R.id.expand_button).setText(itemView.context.getString(R.string.messages_newsfeed_hide))
            }
            else {
                setupCardShortView()
            }
        }
    }

    /**
     * Тип элемента ленты новостей, с помощью которого можно определить какой контент
     * отображается в карточке
     */

    enum class ExpandedItem {
        /**
         * Read-all label, used when the text preview is cut.
         */
        TEXT,
        /**
         * Document label; also passed where the button is hidden and the label goes unused.
         */
        DOCUMENT,
        /**
         * Label inviting the user into a survey not yet answered.
         */
        SURVEY,
        /**
         * Label for viewing results once the survey has been answered.
         */
        SURVEY_RESULT
    }
}
