/*
 * Gathers Kotlin extension helpers for Android UI code: pixel conversion and resource lookups on
 * Context, thin forwards from list view holders and screen views to their context, a custom
 * snackbar, drawable tinting, dialog sizing, tab layout modes, null or empty guards, and text
 * helpers. The main snackbar builder makes a Snackbar, clears its background, inflates a custom
 * layout into it and wires a one-time action whose executed flag is reported when the bar is
 * dismissed. The network guard reads from the application's assembly, so the application object
 * must be a BaseApp. The HTML helper trims edge line breaks from the spannable it returns.
 */
package com.elberex.core

import android.accounts.NetworkErrorException
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.ColorUtils
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.text.HtmlCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.screen.list.ScreenViewHolder

import io.reactivex.Single

/**
 * Density scales dp to pixels; at a density of 2.0, 16 dp gives 32.0.
 */
fun Context.dp(dp: Float) = resources.displayMetrics.density * dp
/**
 * The Int form truncates toward zero, so a density of 1.5 times 3 dp gives 4 pixels, not 5.
 */
fun Context.dp(dp: Int) = (resources.displayMetrics.density * dp).toInt()

/**
 * Passing this as root with attach set to false gives the view layout params built for this group
 * without adding it.
 */
fun ViewGroup.inflate(res: Int): View {
    return LayoutInflater.from(context).inflate(res, this, false)
}

/**
 * With no root, the inflated view's own root layout attributes are not turned into layout params.
 */
fun View.inflate(res: Int): View {
    return LayoutInflater.from(context).inflate(res, null, false)
}

fun Context.string(stringRes: Int): String = getString(stringRes)

fun Context.color(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun View.background(res: Int) {
    @Suppress("DEPRECATION")
    setBackgroundDrawable(ContextCompat.getDrawable(context, res))
}

fun <T> Context.string(stringRes: Int, vararg args: T): String = getString(stringRes, *args)

/**
 * Quantity only selects the plural form; the count must also appear in args if the format string
 * prints it.
 */
fun <T> Context.quantityString(stringRes: Int, quantity: Int, vararg args: T): String = resources.getQuantityString(stringRes, quantity, *args)

fun AndroidView<*>.color(colorRes: Int) = context.color(colorRes)

fun ScreenViewHolder<*, *>.color(colorRes: Int) = itemView.context.color(colorRes)

fun ScreenViewHolder<*, *>.drawable(drawableRes: Int) = ContextCompat.getDrawable(itemView.context, drawableRes)

fun ScreenViewHolder<*, *>.string(stringRes: Int) = itemView.context.string(stringRes)

fun <T> ScreenViewHolder<*, *>.string(stringRes: Int, vararg args: T) = itemView.context.string(stringRes, *args)

fun <T> ScreenViewHolder<*, *>.quantityString(stringRes: Int, quantity: Int, vararg args: T) = itemView.context.quantityString(stringRes, quantity, *args)

/**
 * getDimensionPixelSize rounds the dimension to whole pixels.
 */
fun ScreenViewHolder<*, *>.dimen(dimenRes: Int) = itemView.context.resources.getDimensionPixelSize(dimenRes)


/**
 * Tablets (per R.bool.isTablet) get bottom gravity alone, other devices bottom plus start; both
 * sit 16 dp above the bottom and show no action button.
 */
fun View.snackBar(message: String, duration: Int = Snackbar.LENGTH_LONG) {
    snackBar(message, null, duration, if (context.resources.getBoolean(R.bool.isTablet)) Gravity.BOTTOM else Gravity.BOTTOM or Gravity.START, context.dp(16))
}

fun View.snackBar( message: String? = null,
                  action: SnackBarAction? = null,
                  length: Int = Snackbar.LENGTH_LONG,
                  gravity: Int = Gravity.BOTTOM,
                  bottomSpace: Int = 0,
                  onClose: (Boolean) -> Unit = {}): Snackbar {
    // Anchoring to the activity content view keeps the bar at the screen bottom rather than inside
    // this view; when the view's context is not an Activity, such as a wrapper context, this view
    // is used instead.
    val snack = Snackbar.make((context as? Activity)?.findViewById<View>(android.R.id.content) ?: this, "", length)
    // onClose receives whether the action ran; with no action it always receives false.
    snack.addCallback(object : Snackbar.Callback() {
        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
            onClose(action?.executed ?: false)
        }
    })
    // The cast assumes Snackbar's view is a SnackbarLayout.
    val layout = snack.view as Snackbar.SnackbarLayout
    // A transparent background leaves only the inflated custom layout visible.
    layout.setBackgroundResource(android.R.color.transparent)

    val params = layout.layoutParams
    // The margin applies only when the params support margins, and gravity only when they are
    // FrameLayout params.
    if (params is ViewGroup.MarginLayoutParams) {
        params.bottomMargin = bottomSpace
    }

    if (params is FrameLayout.LayoutParams) {
        params.gravity = gravity
    }
    // Reassigning the params makes the edited values take effect.
    layout.layoutParams = params

    // The custom layout must contain snack_text and snack_text_view_button; the !! calls throw
    // otherwise.
    val snackView = View.inflate(context, R.layout.custom_snackbar, null)
    snackView.findViewById<TextView>(R.id.snack_text)!!.text = message

    val buttonView = snackView.findViewById<TextView>(R.id.snack_text_view_button)!!

    if (action != null) {
        buttonView.setText(action.name)
        buttonView.setOnClickListener {
            // The executed flag makes repeated taps run the action once; since the flag lives on
            // the action object, passing the same action to a later snackbar leaves its button
            // doing nothing.
            if (!action.executed) {
                action.executed = true
                action.action()
                snack.dismiss()
            }
        }
    } else {
        buttonView.visibility = View.GONE
    }

    // The custom view is added alongside Snackbar's own default content, which holds the empty
    // text passed to make.
    layout.addView(snackView)
    snack.show()
    return snack
}

/**
 * Resolves the list against the view's current drawable state, falling back to black; a null list
 * leaves the view unchanged.
 */
fun TextView.setTint(colorList: ColorStateList?) {
    colorList?.apply {
        setTint(getColorForState(this@setTint.drawableState, Color.BLACK))
    }
}

/**
 * Each non-null drawable is mutated so the tint does not reach other users of the same drawable,
 * then wrapped, tinted and stored back in its slot.
 */
fun TextView.setTint(color: Int) {
    val drawables = compoundDrawables
    drawables.forEachIndexed { index, drawable ->
        drawable?.let {
            val wrappedDrawable = DrawableCompat.wrap(it.mutate())
            DrawableCompat.setTint(wrappedDrawable, color)
            drawables[index] = wrappedDrawable
        }
    }
    // Slots are left, top, right, bottom, as returned by compoundDrawables; setCompoundDrawables
    // keeps each drawable's existing bounds.
    setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
    setTextColor(color)
}

/**
 * It is a [ViewGroup] from [Dialog].
 */
val Dialog.root: ViewGroup
    get() {
        // The !! throws when the content view is not found.
        return findViewById(android.R.id.content)!!
    }

/**
 * Update the layout to fullscreen.
 */
fun Dialog.fullscreen() {
    window?.let {
        // Copying the current attributes first keeps the other window settings while only the size
        // changes.
        val params = WindowManager.LayoutParams()
        params.copyFrom(it.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        it.attributes = params
        it.setBackgroundDrawableResource(android.R.color.transparent)
    }
}

private inline fun <reified T> inject(): T {
    val assembly = (BaseApp.getApplication() as BaseApp).assembly
    return assembly.getInstance(T::class.java)
}

/**
 * Both null and "" skip the callback; a blank string such as " " still reaches it.
 */
fun String?.ifNotEmpty(callback: (String) -> Unit) {
    if (this != null && !this.isEmpty()) {
        callback(this)
    }
}

/**
 * A null file skips the callback, as does one whose isEmpty returns true.
 */
fun ApiFile?.ifNotEmpty(callback: (ApiFile) -> Unit) {
    if (this != null && !this.isEmpty()) {
        callback(this)
    }
}

/**
 * Works on any receiver, nullable or not; the callback runs only for null.
 */
fun <T>T.ifNull(callback: () -> Unit) {
    if (this == null) {
        callback()
    }
}

/**
 * Fixed mode with fill gravity shares the full width among the tabs; the loop then sets each
 * custom tab view to wrap content, and tabs without a custom view are skipped by the safe calls.
 */
fun TabLayout.modeFill() {
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    tabMode = TabLayout.MODE_FIXED
    tabGravity = TabLayout.GRAVITY_FILL
    (0..tabCount).forEach {
        getTabAt(it)?.customView?.layoutParams?.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT }
    }
}

/**
 * Wrapping the width makes the scrollable strip only as wide as its tabs.
 */
fun TabLayout.modeCenter() {
    layoutParams.width= ViewGroup.LayoutParams.WRAP_CONTENT
    tabMode = TabLayout.MODE_SCROLLABLE
    tabGravity = TabLayout.GRAVITY_FILL
    (0..tabCount).forEach {
        getTabAt(it)?.customView?.layoutParams?.apply {width= ViewGroup.LayoutParams.WRAP_CONTENT }
    }
}

/**
 * Differs from modeCenter only in matching the parent width.
 */
fun TabLayout.modeStart() {
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    tabMode = TabLayout.MODE_SCROLLABLE
    tabGravity = TabLayout.GRAVITY_FILL
    (0..tabCount).forEach {
        getTabAt(it)?.customView?.layoutParams?.apply {width= ViewGroup.LayoutParams.WRAP_CONTENT }
    }
}

/**
 * Subscribes to the source only while the network is connected,
 * otherwise fails with [NetworkErrorException].
 */
fun<T> Single<T>.online(): Single<T> {
    // The provider is looked up when online() is called, not when the result is subscribed.
    val networkStateProvider = (BaseApp.getApplication() as BaseApp).assembly.getInstance(NetworkStateProvider::class.java)
    // The check runs at subscription time, before the source is subscribed, and the source is
    // subscribed once.
    return Single.defer { if (networkStateProvider.isConnected()) this else Single.error<T>(NetworkErrorException()) }
}

/**
 * It will be evaluated when the receiver is NULL or empty.
 */
fun String?.orDefault(value: () -> String): String = if (this.isNullOrEmpty()) value() else this!!

/**
 * Converts HTML to a [Spannable] without leading and trailing line breaks.
 */
fun String.toHtml(): Spannable {
    // The cast assumes fromHtml returns a SpannableStringBuilder.
    val spannable = HtmlCompat.fromHtml(this,
            HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH) as SpannableStringBuilder
    var text = spannable.toString()

    var countBreakStart = 0
    // Breaks are counted on a plain copy and then deleted from the spannable itself, so spans on
    // the remaining text are kept.
    while (text.isNotEmpty() && text.startsWith("\n")) {
        text = text.substring(1)
        countBreakStart++
    }

    var countBreakEnd = 0
    while (text.isNotEmpty() && text.endsWith("\n")) {
        text = text.substring(0, text.length - 1)
        countBreakEnd++
    }

    // The second range uses the length after the first delete: "\n\nHi\n" has counts 2 and 1,
    // delete(0, 2) leaves "Hi\n" of length 3, then delete(2, 3) leaves "Hi". An all-newline text
    // is consumed by the first loop, so its end count is 0 and the second delete does nothing.
    return spannable.delete(0, countBreakStart).delete(spannable.length - countBreakEnd, spannable.length)
}

/**
 * Set alpha for text.
 */
fun Spannable.alpha(value: Float, color: Int): Spannable {
    // The alpha byte replaces any alpha already in color; value 0.5 gives (0.5 * 255).toInt() =
    // 127.
    val alphaColor = ColorUtils.setAlphaComponent(color, (value * 255).toInt())
    // The span covers the current text; with EXCLUSIVE_EXCLUSIVE, text inserted later at either
    // end is not colored.
    setSpan(ForegroundColorSpan(alphaColor), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
