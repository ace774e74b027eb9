/*
 * Shows one reward's details in a bottom sheet on a transparent screen, while the presenter drives
 * what appears through the public setters and show/hide methods. Each method looks its views up
 * from the root by id on every call, so the only state held here is the sheet behavior and the
 * snackbar close callback. Taps on the close button and the background, hiding the sheet, the
 * action button, snackbar undo or close and the description's deep-link callback all go to the
 * presenter. A close request only hides the sheet, and the STATE_HIDDEN callback then reports
 * onCloseClick. bindView must run before anything that reads bottomSheet.
 */
package com.elberex.core.screens.rewards_cmn.reward_details

import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.SnackBarAction
import com.elberex.core.snackBar
import com.elberex.core.string
import com.elberex.core.data.Reward
import com.elberex.core.data.api.ErrorBean
import com.elberex.core.data.api.Image
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ElberexImageView
import com.elberex.screens.android.screen.base.AndroidView

import java.util.Locale

import javax.inject.Inject

import kotlin.math.abs

/**
 * The constructor dependencies are injected: isTablet picks the snackbar placement, timeHandler
 * formats the reward date and deepLinkHandler is given the description text.
 */
class RewardDetailsView
@Inject constructor(
        val timeHandler: ElberexTimeHandler,
        @IsTablet val isTablet: Boolean,
        val deepLinkHandler: DeepLinkHandler
) : AndroidView<RewardDetailsPresenter>() {

    // showCancelSnackbar replaces this with a lambda that passes the snackbar's Boolean and the
    // reward to presenter.onSnackbarClose. The undo action sets it back to a no-op.
    private var closeSnackBarCallback: ((Boolean) -> (Unit)) = { }

    // Set in bindView. Reading it earlier throws UninitializedPropertyAccessException because it
    // is lateinit.
    private lateinit var bottomSheet: BottomSheetBehavior<RelativeLayout>

    companion object {
        // Applied as the alpha of the points background drawable, on the Drawable 0–255 alpha
        // scale.
        private val ALPHA_35 = 59
    }

    override fun getLayoutId() = R.layout.screen_reward_details
    override fun isTransparent() = true
    // Together with isTransparent, this keeps the screen behind the sheet visible.
    override fun needSaveTranparent() = true

    override fun bindView(view: View?) {

        // This only hides the sheet. The close itself is reported by the STATE_HIDDEN callback
        // below, so every way of dismissing ends in the same presenter call.
        getRoot().findViewById<ImageView>(R.id.button_close).setOnClickListener {
            hideKeyboard()
            bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }

        getRoot().findViewById<ElberexButton>(R.id.award_button).setOnClickListener {
            hideKeyboard()
            presenter.onRewardActionClick()
        }


        // BottomSheetBehavior.from throws IllegalArgumentException unless reward_container's
        // layout params carry a BottomSheetBehavior.
        bottomSheet = BottomSheetBehavior.from(getRoot().findViewById<RelativeLayout>(R.id.reward_container))

        val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            // Only STATE_HIDDEN is acted on. Dragging, settling and expanding are ignored.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    presenter.onCloseClick()
                }
            }
        }

        // Without isHideable the behavior refuses STATE_HIDDEN, and the close paths above would
        // not work. skipCollapsed sends a downward drag straight to hidden instead of stopping at
        // a peek height.
        bottomSheet.isHideable = true
        bottomSheet.skipCollapsed = true
        bottomSheet.setBottomSheetCallback(bottomSheetCallback)


        // Expands the sheet once after the first layout pass, then unregisters itself
        val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
                // Removing the listener keeps later layout passes, such as one caused by the
                // keyboard opening, from forcing the sheet back to expanded.
                view?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
            }
        }

        // If view is null, no listener is added and the sheet is never expanded automatically.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)

        // A tap on the root outside the sheet dismisses the screen the same way the close button
        // does.
        getRoot().setOnClickListener {
            hideKeyboard()
            bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }

    }

    // Makes the comment block visible and fills it. hideComment undoes only the visibility and
    // leaves the old text in place.
    fun showComment(comment: String) {
        getRoot().findViewById<LinearLayout>(R.id.comment_layout).visibility = View.VISIBLE
        getRoot().findViewById<TextView>(R.id.comment_text).text = comment
    }

    fun hideComment() {
        getRoot().findViewById<LinearLayout>(R.id.comment_layout).visibility = View.GONE
    }

    fun hideCategoryField() {
        getRoot().findViewById<TextView>(R.id.reward_category_title).visibility = View.GONE
        getRoot().findViewById<TextView>(R.id.reward_category_name).visibility = View.GONE
    }

    fun setRewardIcon(image: Image) {
        getRoot().findViewById<ElberexImageView>(R.id.reward_img).setImage(image)
    }

    // A "+" is added only for positive values. The plural form is chosen by abs(points), so -3 and
    // 3 pick the same form, and points itself is passed as the format argument. For example, 5
    // gives "+" followed by the plural text for 5, 0 gives no sign, and -3 gives no "+" with the
    // plural form for 3.
    fun setPoints(points: Int) {
        getRoot().findViewById<TextView>(R.id.reward_points_count).text =
                String.format(
                        Locale.getDefault(),
                        "%s%s",
                        if (points > 0) "+" else "",
                        context.resources.
                                getQuantityString(R.plurals.achievements_scores, abs(points), points)
                )
    }

    fun setChiefIcon(icon: Image?) {
        getRoot().findViewById<ElberexImageView>(R.id.comment_author_image).setImage(icon)
    }

    // The date is passed unchanged as a Long to timeHandler, which turns it into relative text
    // with the time.
    fun setRewardedDate(date: Long) {
        getRoot().findViewById<TextView>(R.id.reward_obtained_date).text =
                timeHandler.getRelativeDateWithTime(context, date)
    }

    // The raw string is set first. The deep-link handler then gets the same TextView with the
    // HTML-parsed text, plus a callback that closes the screen through the presenter.
    fun setRewardDescription(description: String) {
        getRoot().findViewById<TextView>(R.id.reward_description).text = description

        deepLinkHandler.handle(getRoot().findViewById<TextView>(R.id.reward_description), Html.fromHtml(description)) {
            presenter.onCloseClick()
        }
    }

    fun hideAwardButton() {
        getRoot().findViewById<ElberexButton>(R.id.award_button).visibility = View.GONE
    }

    // The three text setters below all write to the same award_button, so whichever runs last
    // decides its label.
    fun setRewardTextAwardToButton() {
        getRoot().findViewById<ElberexButton>(R.id.award_button).setText(R.string.myteam_to_award_text)
    }

    fun setRewardTextFineToButton() {
        getRoot().findViewById<ElberexButton>(R.id.award_button).setText(R.string.myteam_to_warn_text)
    }

    fun setRevokeTextToButton() {
        getRoot().findViewById<ElberexButton>(R.id.award_button).setText(R.string.myteam_revoke_award_text)
    }

    // On tablets the snackbar sits at the bottom with a 16dp margin. On phones it sits at
    // bottom-start with a 100dp margin. The message is chosen by reward.scores: zero or more uses
    // the award text, and a negative value uses the warning text.
    fun showCancelSnackbar(reward: Reward) {
        val gravity = if (isTablet) Gravity.BOTTOM else Gravity.BOTTOM or Gravity.START
        val bottomMargin = dpToPx(if (isTablet) 16f else 100f)
        closeSnackBarCallback = {
            presenter.onSnackbarClose(it, reward)
        }
        getRoot().snackBar(
                string(context,
                        if (reward.scores >= 0) R.string.myteam_press_again_to_revoke_award_confirmation_text
                        else R.string.myteam_press_again_to_revoke_warning_confirmation_text
                ),
                SnackBarAction(context.getString(R.string.common_undo_text)) {
                    // Undo passes the reward back to the presenter and resets the stored close
                    // callback to a no-op.
                    presenter.onCancelRevoke(reward)
                    closeSnackBarCallback = { }
                },
                gravity = gravity,
                bottomSpace = bottomMargin,
                onClose = closeSnackBarCallback)
    }

    // Codes 8000 to 8002 each show a long notification. 8003 also calls
    // presenter.setupLimitReached. Any other code shows nothing.
    fun handleError(error: ErrorBean<Any>) {
        when (error.code) {
            8000 -> Notifier.notify(getRoot(), R.string.achievements_unable_to_award_to_user_error_text, Notifier.Length.LONG)
            8001 -> Notifier.notify(getRoot(), R.string.achievements_badge_is_not_available_for_user_error_text, Notifier.Length.LONG)
            8002 -> Notifier.notify(getRoot(), R.string.achievements_badge_toast_error_badge_is_not_available_for_user, Notifier.Length.LONG)
            8003 -> {
                Notifier.notify(getRoot(), R.string.myteam_badges_limit_exceeded_error_text, Notifier.Length.LONG)
                presenter.setupLimitReached()
            }
        }
    }

    fun setRewardTitle(name: String?) {
        getRoot().findViewById<TextView>(R.id.reward_title).text = name
    }

    fun showConnectionError() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun showEditCommentView() {
        getRoot().findViewById<TextInputLayout>(R.id.comment_input_layout).visibility = View.VISIBLE
    }

    fun hideEditCommentView() {
        getRoot().findViewById<TextInputLayout>(R.id.comment_input_layout).visibility = View.GONE
    }

    // The alpha is set after the new drawable is assigned, so it applies to that drawable rather
    // than to the one it replaced. The text colour becomes secondary here and wrong in the
    // negative variant.
    fun setPositivePointsBackground() {
        getRoot().findViewById<FrameLayout>(R.id.reward_points_layout).setBackgroundDrawable(context.resources
                .getDrawable(R.drawable.reward_scores_positive_background))
        getRoot().findViewById<FrameLayout>(R.id.reward_points_layout).background.alpha = ALPHA_35
        getRoot().findViewById<TextView>(R.id.reward_points_count).setTextColor(context.resources.getColor(R.color.secondary))
    }

    fun setNegativePointsBackground() {
        getRoot().findViewById<FrameLayout>(R.id.reward_points_layout).setBackgroundDrawable(context.resources
                .getDrawable(R.drawable.reward_scores_negative_background))
        getRoot().findViewById<FrameLayout>(R.id.reward_points_layout).background.alpha = ALPHA_35
        getRoot().findViewById<TextView>(R.id.reward_points_count).setTextColor(context.resources.getColor(R.color.wrong))
    }

    // Surrounding whitespace is trimmed, so input made only of spaces comes back as an empty
    // string.
    fun getComment(): String {
        return getRoot().findViewById<AppCompatEditText>(R.id.comment_input).text.toString().trim()
    }

    // Dims the icon with a colour filter and shows the lock overlay on top of it.
    fun lockRewardIcon() {
        getRoot().findViewById<ElberexImageView>(R.id.reward_img).setColorFilter(ContextCompat.getColor(context, R.color.surfaceTransparent))
        getRoot().findViewById<ImageView>(R.id.reward_locked_view).visibility = View.VISIBLE
    }

    fun hideRewardedTitle() {
        getRoot().findViewById<TextView>(R.id.reward_obtained_date_title).visibility = View.GONE
    }

    fun showRewardedTitle() {
        getRoot().findViewById<TextView>(R.id.reward_obtained_date_title).visibility = View.VISIBLE
    }

    fun hideRewardedDate() {
        getRoot().findViewById<TextView>(R.id.reward_obtained_date).visibility = View.GONE
    }

    fun showRewardedDate() {
        getRoot().findViewById<TextView>(R.id.reward_obtained_date).visibility = View.VISIBLE
    }

    fun setCategory(name: String) {
        getRoot().findViewById<TextView>(R.id.reward_category_title).visibility = View.VISIBLE
        getRoot().findViewById<TextView>(R.id.reward_category_name).visibility = View.VISIBLE
        getRoot().findViewById<TextView>(R.id.reward_category_name).text = name
    }

    fun showAwardButton() {
        getRoot().findViewById<ElberexButton>(R.id.award_button).visibility = View.VISIBLE
    }

    fun showWarnSuccessFullyAdded() {
        Notifier.notify(getRoot(), R.string.myteam_warn_successful_text, Notifier.Length.LONG)
    }

    fun showAwardSuccessFullyAdded() {
        Notifier.notify(getRoot(), R.string.myteam_award_successful_text, Notifier.Length.LONG)
    }

    // Shows the limit label chosen by typeReward, then writes count through the plural counter
    // string.
    fun showLimitCount(count: Int, typeReward: Int) {
        showLimitTexts(typeReward)
        getRoot().findViewById<TextView>(R.id.reward_limit_count).text =
                activity.resources.getQuantityString(R.plurals.common_d_counter_text, count, count)
    }

    fun hideLimitCount() {
        getRoot().findViewById<TextView>(R.id.reward_limit_text).visibility = View.GONE
        getRoot().findViewById<TextView>(R.id.reward_limit_count).visibility = View.GONE
    }

    // Builds the count text for zero, followed by a comma and the limit-reached text.
    fun showLimitZeroCount(typeReward: Int) {
        showLimitTexts(typeReward)
        val textCount = activity.resources.getQuantityString(R.plurals.common_d_counter_text, 0, 0)
        val limitReached = string(activity, R.string.myteam_limit_reached_text)
        getRoot().findViewById<TextView>(R.id.reward_limit_count).text = "$textCount, $limitReached"
    }

    // A typeReward of 1 selects the badges label, and any other value selects the warnings label.
    // This method also makes both limit views visible, so the two callers don't need to.
    private fun showLimitTexts(typeReward: Int) {
        getRoot().findViewById<TextView>(R.id.reward_limit_text).visibility = View.VISIBLE
        getRoot().findViewById<TextView>(R.id.reward_limit_count).visibility = View.VISIBLE
        getRoot().findViewById<TextView>(R.id.reward_limit_text).text =
                if (typeReward == 1) string(activity, R.string.myteam_badges_limit_text) else string(activity, R.string.myteam_warns_limit_text)
    }

    // Only sets the root to visible. The sheet's expansion is handled separately by the layout
    // listener in bindView.
    fun showCard() {
        getRoot()?.visibility = View.VISIBLE
    }

}
