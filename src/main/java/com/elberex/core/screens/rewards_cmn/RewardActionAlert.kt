/*
 * Shows a reward in a dialog and lets the user type a comment before confirming; the confirm
 * button closes the dialog and passes the comment text to the callback given to show. show runs
 * prepare, then the dialog's own show, then setItem. prepare must come first because it sets the
 * layout and the lateinit comment view that onStart uses. onStart and onStop register and
 * unregister the text watcher and the keyboard listener, and while the soft keyboard is open the
 * scores, title and description are hidden.
 */
package com.elberex.core.screens.rewards_cmn

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.color
import com.elberex.core.data.Reward
import com.elberex.core.data.api.Image
import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.core.utils.DeepLinkHandler
import kotlinx.android.synthetic.main.dialog_reward_assign.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import java.util.Locale

class RewardActionAlert(
        private val activity: Activity,
        private val deepLinkHandler: DeepLinkHandler
) : Dialog(activity), TextWatcher, KeyboardVisibilityEventListener {

    private lateinit var comment: TextView
    private var keyboardListener: Unregistrar? = null

    override fun onVisibilityChanged(isOpen: Boolean) {
        val visibility = if (isOpen) View.GONE else View.VISIBLE
        findViewById<View>(R.id.scores).visibility = visibility
        title.visibility = visibility
        description.visibility = visibility
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * The parameter shadows the comment field, hence this.comment; the field's background is
     * tinted backgr while the text is empty and secondary once any text is typed.
     */
    override fun onTextChanged(comment: CharSequence, p1: Int, p2: Int, p3: Int) {
        this.comment.background.setColorFilter(context.color(if (comment.isEmpty()) R.color.backgr else R.color.secondary), PorterDuff.Mode.SRC_IN)
    }

    private fun prepare(cb: (String) -> Unit) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_reward_assign)

        // A tap anywhere on the content root closes the dialog without calling the callback.
        findViewById<View>(android.R.id.content).setOnClickListener { dismiss() }
        cancel.setOnClickListener { _ ->
            dismiss()
        }

        comment = findViewById(R.id.comment)
        comment.background.setColorFilter(context.color(R.color.backgr), PorterDuff.Mode.SRC_IN)

        assign.setOnClickListener { _ ->
            dismiss()
            cb(comment.text.toString())
        }
    }

    fun show(item: Reward, cb: (String) -> Unit) {
        prepare(cb)
        super.show()
        setItem(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background means only what the layout itself draws is visible over
        // the activity.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onStart() {
        super.onStart()
        comment.addTextChangedListener(this)
        keyboardListener = KeyboardVisibilityEvent.registerEventListener(activity, this)
    }

    override fun onStop() {
        super.onStop()
        comment.removeTextChangedListener(this)
        keyboardListener?.unregister()
    }

    fun setItem(item: Reward) {
        val image = Image().also {
            it.medium = item.icon
        }
        top_image.setImage(image)
        // Кнопка
        if (item.scores > 0) {
            assign.text = context.string(R.string.myteam_to_award_text)
        } else {
            assign.text = context.string(R.string.myteam_to_warn_text)
        }
        title.text = item.name
        deepLinkHandler.handle(description, Html.fromHtml(item.description)) { dismiss() }
        // Positive scores get a leading plus: 5 gives "+" followed by the plural string for 5,
        // while zero and negative values are shown without a sign.
        scores.text = String.format(Locale.getDefault(), "%s%s", if (item.scores > 0) "+" else "", context.quantityString(R.plurals.achievements_scores, item.scores, item.scores))

        // An awarded reward shows its icon untinted. An unawarded reward with an icon gets a
        // translucent tint, and with no icon the current filter is left unchanged.
        if (item.isAwarded) {
            top_image.colorFilter = null
        } else if (item.icon != null) {
            top_image.setColorFilter(context.color(R.color.surfaceTransparent))
        }

        // Focus moves from the comment to the scores view, so the comment field is not focused
        // when the reward is shown.
        comment.clearFocus()
        scores.requestFocus()
    }
}
