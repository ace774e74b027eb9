/*
 * Connects the profile settings screen to its presenter in both directions. Taps on the avatar,
 * password and downloads rows become presenter calls, and the presenter fills in the name, login,
 * download size and avatar through setters that look up their views in root. The avatar edit
 * dialog reports each choice back to the presenter. The camera and gallery entry points start the
 * helper only after RxPermissions reports a grant. The host must forward activity results to
 * onActivityResult, which passes the picked image to the presenter as a string.
 */
package com.elberex.profile.screens.profile_settings

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.v7.app.ActionBar
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.utils.TakeImageHelper
import com.elberex.core.view.image.ElberexImageView
import com.elberex.profile.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.view.ToolbarController
import com.tbruyelle.rxpermissions2.RxPermissions
import javax.inject.Inject

class ProfileSettingsView @Inject constructor(private val takeImageHelper: TakeImageHelper,
                                               @IsTablet private val isTablet: Boolean,
                                               private val toolbarController: ToolbarController
) : AndroidView<ProfileSettingsPresenter>() {

    /**
     * Built on the first permission request rather than at injection, because activity is read
     * only at that point; later requests reuse the same instance.
     */
    private val rxPermissions by lazy { RxPermissions(activity) }

    override fun bindView(view: View) {
        view.findViewById<ElberexImageView>(R.id.avatar).setOnClickListener {
            presenter.onAvatarClick()
        }
        view.findViewById<LinearLayout>(R.id.password).setOnClickListener {
            presenter.onEditPasswordClick()
        }
        view.findViewById<LinearLayout>(R.id.downloads).setOnClickListener {
            presenter.onDownloadsClick()
        }
        // The downloads row starts in the selected state on tablets and unselected elsewhere.
        view.findViewById<LinearLayout>(R.id.downloads).isSelected = isTablet
    }

    override fun setActionBar(actionBar: ActionBar?) {
        super.setActionBar(actionBar)
        // The toolbar controller keeps this action bar so that showed can later replace its back
        // icon with a close icon.
        toolbarController.setActionBar(actionBar)
    }

    override fun showed() {
        super.showed()
        toolbarController.setBackIconToClose()
    }

    override fun getLayoutId() = R.layout.screen_profile_settings

    override fun getTitle(): String = context.resources.getString(R.string.profile_profile_settings_text)

    /**
     * Builds a new untitled dialog with a transparent window on each call. Each option notifies
     * the presenter and then dismisses the dialog. The labels are read by index, so the string
     * array needs at least three entries.
     */
    fun showChangeAvatarAlert(avatarUrl: String?) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_avatar_edit)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val menuItems = context.resources.getStringArray(R.array.profile_menu_avatar_edit_items)

        val makePhoto = dialog.findViewById<TextView>(R.id.make_photo)
        makePhoto.setOnClickListener {
            presenter.onMakePhotoClick()
            dialog.dismiss()
        }
        makePhoto.text = menuItems[0]

        val takeFromGallery = dialog.findViewById<TextView>(R.id.take_from_gallery)
        takeFromGallery.setOnClickListener {
            presenter.onTakeFromGalleryClick()
            dialog.dismiss()
        }
        takeFromGallery.text = menuItems[1]

        val editCurrentPhoto = dialog.findViewById<TextView>(R.id.edit_current_avatar)
        editCurrentPhoto.setOnClickListener {
            presenter.onEditClick()
            dialog.dismiss()
        }
        editCurrentPhoto.text = menuItems[2]

        val dialogAvatar = dialog.findViewById<ElberexImageView>(R.id.dialog_avatar)
        val editCurrentPhotoDivider = dialog.findViewById<View>(R.id.edit_current_avatar_divider)
        // A null or empty URL takes the else branch, which shows the stub drawable and hides the
        // edit option and its divider. Any non-empty URL shows both.
        if (avatarUrl?.isNotEmpty() == true) {
            // Puts the URL into the small slot of a new Image so the image view can load it.
            dialogAvatar.setImage(Image().apply { small = ApiFile(avatarUrl, -1L) })
            editCurrentPhoto.visibility = View.VISIBLE
            editCurrentPhotoDivider.visibility = View.VISIBLE
        }
        else {
            dialogAvatar.setImageResource(R.drawable.ic_avatar_stub)
            editCurrentPhotoDivider.visibility = View.GONE
            editCurrentPhoto.visibility = View.GONE
        }

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics)

        // Cancel closes the dialog without calling the presenter.
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.cancel() }

        dialog.show()
    }

    /**
     * Both permissions are requested together, and the camera starts only if every one of them is
     * granted.
     */
    fun showCameraIntent() = requestPermission(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        takeImageHelper.makePhoto(activity)
    }

    fun showGalleryIntent() = requestPermission(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) Manifest.permission.READ_EXTERNAL_STORAGE else "") {
        takeImageHelper.takeFromGallery(activity)
    }

    /**
     * The helper decides whether this result belongs to a photo request. When it returns null, the
     * presenter receives null.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        val result = takeImageHelper.getActivityResult(activity, requestCode, resultCode, intent)
        presenter.onTransfer(result?.toString())
    }

    fun setName(name: String) {
        // Each setter looks up its view in root on every call, so the layout must be inflated
        // before the presenter uses them.
        root.findViewById<TextView>(R.id.name).text = name
    }

    fun setLogin(login: String) {
        root.findViewById<TextView>(R.id.login).text = login
    }

    fun setDownloadSize(size: String) {
        root.findViewById<TextView>(R.id.downloads_size).text = size
    }

    fun setAvatar(avatar: Image) {
        root.findViewById<ElberexImageView>(R.id.avatar).setImage(avatar)
    }

    fun requestWriteStoragePermission(callback: () -> Unit) = requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, callback)

    private fun requestPermission(permissions: String, callback: () -> Unit) = requestPermission(arrayOf(permissions), callback)

    private fun requestPermission(permissions: Array<String>, callback: () -> Unit) {
        // RxPermissions emits true only when all requested permissions are granted. On denial
        // nothing happens and the callback is not called.
        rxPermissions.request(*permissions).subscribe { granted -> if (granted) callback() }
    }

    fun unlockOrientation() {
        // Hands orientation control back to the system default.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun showConnectionError() {
        // Shows the message for the long duration, anchored on the screen's root view.
        Notifier.notify(root, context.getString(com.elberex.core.R.string.common_internet_connect_error_alert_text), Notifier.Length.LONG)
    }

    fun showAvatarWasChangedToast() {
        Notifier.notify(root, context.getString(R.string.profile_your_avatar_is_changed), Notifier.Length.LONG)
    }

    fun showNetworkError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }
}
