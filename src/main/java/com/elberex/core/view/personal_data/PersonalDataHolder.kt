/*
 * Binds a profile list item that shows the status of a personal-data form and reacts to taps
 * according to that status. refreshState reads a PersonalDataStatus from the widget and stores its
 * status and comment in fields. It then redraws the badge, image, title and description. The click
 * listener set in init reads those same fields later, so a tap acts on whatever state was last
 * bound. Depending on the status, a tap calls the presenter's onWidgetClick directly or shows an
 * AlertDialog, whose positive button then calls it.
 */
package com.elberex.core.view.personal_data

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elberex.core.orDefault
import com.elberex.core.string
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.PersonalDataStatus
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder

class PersonalDataHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {
    /**
     * Defaults to "filling", so a tap before any binding opens the form. A value that matches no
     * branch makes taps do nothing and leaves the views as they were.
     */
    var status: String = "filling"
    /**
     * Text from the last bound status, shown in dialogs. Where orDefault wraps it, a string
     * resource is shown instead.
     */
    var comment: String? = null

    init {
        // The next arrow is hidden once, when the holder is created, and nothing here shows it
        // again.
        val icon = itemView.findViewById<ImageView>(R.id.next)
        icon.visibility = View.GONE
        // Set once per holder. It reads status and comment at tap time instead of capturing them,
        // so rebinding to another item changes what the tap does.
        itemView.setOnClickListener {
            when (status) {
                "reject" -> {
                    // A rejected form shows the comment or a default hint. The positive button
                    // reopens the form through onWidgetClick with 0 as its second argument.
                    AlertDialog.Builder(itemView.context)
                            .setTitle(this.string(R.string.profile_personal_data_form_wasnot_verified_title_text))
                            .setMessage(comment.orDefault {
                                this.string(R.string.profile_personal_data_form_wasnot_verified_hint_text)
                            })
                            .setPositiveButton(this.string(R.string.profile_personal_data_fill_in_again_button_text)) { _, _ -> presenter.onWidgetClick("personal_data", 0, null) }
                            .setNegativeButton(this.string(R.string.common_close_button), null)
                            .show()
                }
                "filling" -> {
                    // A form not yet filled opens straight away, with no dialog.
                    presenter.onWidgetClick("personal_data", 0, null)
                }
                "blocked" -> {
                    // The blocked dialog has no action button. It only shows the comment and
                    // closes.
                    AlertDialog.Builder(itemView.context)
                            .setTitle(this.string(R.string.profile_personal_data_status_form_blocked_title_text))
                            .setMessage(comment)
                            .setPositiveButton(this.string(R.string.common_close_button), null)
                            .show()
                }
                "check" -> {
                    // Here the second argument is null, while the other branches that call
                    // onWidgetClick pass 0.
                    presenter.onWidgetClick("personal_data", null, null)
                }
                "confirm" -> {
                    // A confirmed form asks before anything happens. The positive button fills the
                    // form in again, and the negative one only closes the dialog.
                    AlertDialog.Builder(itemView.context)
                            .setTitle(this.string(R.string.profile_personal_data_status_form_verified_title_text))
                            .setMessage(comment.orDefault {
                                this.string(R.string.profile_personal_data_form_verified_if_changes_fill_in_again_text)
                            })
                            .setPositiveButton(this.string(R.string.profile_personal_data_fill_in_button_text)) { _, _ -> presenter.onWidgetClick("personal_data", 0, null) }
                            .setNegativeButton(this.string(R.string.common_cancel_button), null)
                            .show()
                }
            }
        }
    }

    override fun refreshState(actualData: Widget) {
        // The cast is unchecked, so widget data that is not a PersonalDataStatus throws
        // ClassCastException.
        val data = (actualData.data as PersonalDataStatus)
        // Both fields are updated before the views, so the click listener matches what is drawn.
        comment = data.comment
        status = data.status
        // Each branch sets the badge visibility, assigns errorDesc before clearing the image with
        // setImage(null), and fills the title and the description. The description falls back to a
        // string resource when the comment is null.
        when (data.status) {
            "filling" -> {
                itemView.findViewById<ImageView>(R.id.badge).visibility = View.GONE
                itemView.findViewById<ElberexImageView>(R.id.image).errorDesc = ErrorDesc(R.color.secondary, R.drawable.ic_personal_data_filling)
                itemView.findViewById<ElberexImageView>(R.id.image).setImage(null)
                itemView.findViewById<TextView>(R.id.title).text = this.string(R.string.profile_personal_data_status_fill_in_form_title_text)
                itemView.findViewById<TextView>(R.id.description).text = data.comment.orDefault {
                    this.string(R.string.profile_personal_data_status_fill_in_form_hint_text)
                }
            }
            "check" -> {
                itemView.findViewById<ImageView>(R.id.badge).visibility = View.GONE
                // Only this branch uses R.color.stub with the checking icon.
                itemView.findViewById<ElberexImageView>(R.id.image).errorDesc = ErrorDesc(R.color.stub, R.drawable.ic_checking_with_padding)
                itemView.findViewById<ElberexImageView>(R.id.image).setImage(null)
                itemView.findViewById<TextView>(R.id.title).text = this.string(R.string.profile_personal_data_status_under_verification_title_text)
                itemView.findViewById<TextView>(R.id.description).text = data.comment.orDefault {
                    this.string(R.string.profile_personal_data_status_under_verification_hint_text)
                }
            }
            "confirm" -> {
                itemView.findViewById<ImageView>(R.id.badge).visibility = View.GONE
                // Same color and icon as "filling" and "reject", so these states differ on screen
                // only in their texts and the badge.
                itemView.findViewById<ElberexImageView>(R.id.image).errorDesc = ErrorDesc(R.color.secondary, R.drawable.ic_personal_data_filling)
                itemView.findViewById<ElberexImageView>(R.id.image).setImage(null)
                itemView.findViewById<TextView>(R.id.title).text = this.string(R.string.profile_personal_data_status_form_verified_title_text)
                itemView.findViewById<TextView>(R.id.description).text = data.comment.orDefault {
                    this.string(R.string.profile_personal_data_status_form_verified_hint_text)
                }
            }
            "blocked" -> {
                itemView.findViewById<ImageView>(R.id.badge).visibility = View.GONE
                // Only this branch uses R.color.wrong with an error picture.
                itemView.findViewById<ElberexImageView>(R.id.image).errorDesc = ErrorDesc(R.color.wrong, R.drawable.pic_personal_data_error)
                itemView.findViewById<ElberexImageView>(R.id.image).setImage(null)
                itemView.findViewById<TextView>(R.id.title).text = this.string(R.string.profile_personal_data_status_form_blocked_title_text)
                itemView.findViewById<TextView>(R.id.description).text = data.comment.orDefault {
                    this.string(R.string.profile_personal_data_status_form_blocked_hint_text)
                }
            }
            "reject" -> {
                // Only this branch makes the badge visible. Every other status hides it.
                itemView.findViewById<ImageView>(R.id.badge).visibility = View.VISIBLE
                itemView.findViewById<ElberexImageView>(R.id.image).errorDesc = ErrorDesc(R.color.secondary, R.drawable.ic_personal_data_filling)
                itemView.findViewById<ElberexImageView>(R.id.image).setImage(null)
                itemView.findViewById<TextView>(R.id.title).text = this.string(R.string.profile_personal_data_status_fill_in_form_again_title_text)
                itemView.findViewById<TextView>(R.id.description).text = data.comment.orDefault {
                    this.string(R.string.profile_personal_data_status_under_verification_hint_text)
                }
            }
        }
    }
}
