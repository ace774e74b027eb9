/*
 * Builds the form screen inside the shared auth overlay layout and relays user actions to the
 * presenter. bindView inflates the form into the overlay's container, attaches a FormAdapter to
 * the list and keeps the container invisible until showLayout is called. The send button hands the
 * adapter's current questions to the presenter, and close goes to the presenter's back handling.
 * The presenter then drives data, field errors, notifications and the send button's enabled state
 * through the public methods.
 */
package com.elberex.authorization.screens.form

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.elberex.authorization.FormModuleDescription
import com.elberex.authorization.R
import com.elberex.authorization.beans.FormFieldErrorDto
import com.elberex.authorization.beans.FormQuestionDto
import com.elberex.core.screens.AuthCommonScrollAndroidView
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.decorators.SpaceItemDecoration

import javax.inject.Inject

class FormAndroidView @Inject constructor(private val formModuleDescription: FormModuleDescription) : AuthCommonScrollAndroidView<FormPresenter>(), View.OnClickListener {

    private lateinit var adapter: FormAdapter
    private lateinit var container: View

    override fun bindView(view: View) {
        // The adapter is created first because the list and the send click use it. Reading the
        // lateinit field before bindView would throw.
        adapter = FormAdapter(presenter)

        val rootContainer = view.findViewById<ViewGroup>(R.id.container)
        // The form is inflated as a child of the overlay's container, so the list and send-button
        // lookups below find views inside it.
        LayoutInflater.from(context).inflate(R.layout.screen_form, rootContainer)

        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.isNestedScrollingEnabled = false
        // 16dp is converted to pixels to give the spacing between rows.
        list.addItemDecoration(SpaceItemDecoration(dpToPx(16f)))

        view.findViewById<ElberexButton>(R.id.send).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.close).setOnClickListener(this)

        container = view.findViewById(R.id.container)
        // INVISIBLE keeps the container's space in the layout while hiding it until showLayout.
        container.visibility = View.INVISIBLE

        // The title must be non-null here, or the !! throws a NullPointerException.
        setTitle(formModuleDescription.title!!)
    }

    override fun setTitle(title: String) {
        root.findViewById<TextView>(R.id.title).text = title
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_auth_overlay
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.send -> {
                // Passes the adapter's own list, not a copy, so the presenter sees the same
                // question objects.
                presenter.onSendClick(adapter.items)
                hideKeyboard()
            }
            R.id.close -> presenter.onBackPressed()
        }
    }

    fun setData(items: List<FormQuestionDto>) {
        adapter.setData(items)
    }

    fun showInputError() {
        Notifier.notify(root, R.string.common_input_data_validation_1007_error, Notifier.Length.LONG)
    }

    fun showNetworkError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun showModuleAccessError() {
        Notifier.notify(root, R.string.common_module_unavailable_1006_error, Notifier.Length.LONG)
    }

    fun showLayout() {
        container.visibility = View.VISIBLE
    }

    fun enableSendButton() {
        // The button is looked up on each call rather than kept in a field.
        root.findViewById<ElberexButton>(R.id.send).isEnabled = true
    }

    fun disableSendButton() {
        root.findViewById<ElberexButton>(R.id.send).isEnabled = false
    }

    fun showFieldErrors(errors: List<FormFieldErrorDto>) {
        adapter.showErrors(errors)
    }

}
