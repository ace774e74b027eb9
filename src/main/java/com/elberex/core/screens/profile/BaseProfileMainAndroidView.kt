/*
 * Drives the profile main screen: a two-page pager (a progress list and a profile-data list), a
 * header that shows either rating or material results, placeholders that swap with the content,
 * and several dialogs. bindView must run before any show or set method, because it assigns every
 * lateinit view and first touches the lazy adapters. The lazy adapters read presenter, so the
 * presenter must be attached before bindView. Clicks in the header, the lists and the phone dialog
 * go back to the presenter. The page listener keeps selectedPosition current so showPlaceholder
 * picks the placeholder for the visible page.
 */
package com.elberex.core.screens.profile

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.ProfileKeys
import com.elberex.core.data.Reward
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.screens.profile.data.ProfileDataAdapter
import com.elberex.core.screens.profile.progress.ProfileProgressAdapter
import com.elberex.core.screens.rewards_cmn.RewardDetailsAlert
import com.elberex.core.services.Notifier
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.modeFill
import com.elberex.core.modeCenter
import com.elberex.core.string
import com.elberex.core.quantityString
import com.elberex.profile.screens.profile.ProfilePager
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.routing.RouterWrapper
import kotlinx.android.synthetic.main.profile_progress.view.*
import kotlinx.android.synthetic.main.screen_profile_main.view.*

abstract class BaseProfileMainAndroidView<ROUTER : RouterWrapper, INTERACTOR : BaseProfileMainInteractor,
        ARGUMENTS : ProfileMainArguments, VIEW : BaseProfileMainAndroidView<ROUTER, INTERACTOR, ARGUMENTS, VIEW, PRESENTER>,
        PRESENTER : BaseProfileMainPresenter<ROUTER, INTERACTOR, ARGUMENTS, PRESENTER, VIEW>>(
        private val networkDialogWrapper: NetworkDialogWrapper,
        protected val deepLinkHandler: DeepLinkHandler,
        protected val timeHandler: ElberexTimeHandler,
        private val profileKeys: ProfileKeys,
        @IsTablet protected val isTablet: Boolean,
        private val configurationManager: ConfigurationManager) : AndroidView<PRESENTER>() {

    companion object {
        /**
         * Index of the progress page, which matches its first place in the array passed to
         * ProfilePager in bindView.
         */
        const val progressTabPosition: Int = 0
    }

    // Assigned once in bindView and also set as the pager's adapter.
    private lateinit var profilePager: ProfilePager

    private val progressLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(activity) }

    // First built when bindView reaches it, so presenter must already be available.
    protected val profileProgressAdapter: ProfileProgressAdapter by lazy { ProfileProgressAdapter(presenter.moduleDescriptionProvider, presenter, isTablet) }

    // Built lazily with the item limit from configurationManager at first access.
    private val profileDataAdapter: ProfileDataAdapter by lazy { ProfileDataAdapter(presenter, profileKeys, configurationManager.getMaxVisibleItems()) }

    private lateinit var userPlace: TextView
    private lateinit var userPlaceText: TextView
    private lateinit var userPoints: TextView
    private lateinit var userPointsText: TextView
    // This view and ratingPoints are the two tappable header blocks; each show or hide method
    // changes both together.
    private lateinit var inRaing: View
    private lateinit var ratingPoints: View

    private lateinit var progressPlaceHolder: View
    private lateinit var dataPlaceHolder: View

    private var qualityChooseDialog: Dialog? = null
    // Updated by onPageSelected: 0 is the progress page and any other value is the data page.
    private var selectedPosition: Int = 0

    protected var menuMessagesDrawable: Drawable? = null

    // Holds the last validation dialog so isDialogShowing can stop a second one opening on top.
    private var alertDialog: AlertDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.screen_profile_main
    }

    override fun bindView(view: View) {
        val pager: ViewPager = view.profile_pager
        val inflater = LayoutInflater.from(this.container.context)
        val profileProgress = inflater.inflate(R.layout.profile_progress, this.container, false)
        // The data page inflates the same profile_progress layout, which is why its list is also
        // reached as profile_progress_list below.
        val profileData = inflater.inflate(R.layout.profile_progress, this.container, false)
        this.profilePager = ProfilePager(arrayOf(profileProgress, profileData))
        pager.adapter = this.profilePager
        view.profile_tabs.setupWithViewPager(pager)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // While the content is hidden (placeholder mode), showPlaceholder runs again so the
            // placeholder follows the page. For example, swiping to page 1 while hidden swaps
            // progressPlaceHolder for dataPlaceHolder.
            override fun onPageSelected(position: Int) {
                this@BaseProfileMainAndroidView.selectedPosition = position
                val layout1 = root.profile_root
                if (layout1.visibility == View.GONE) {
                    showPlaceholder()
                }
            }

        })

        val progressList = profileProgress.profile_progress_list
        // With no item animator, the full reloads in showProgress redraw the rows without
        // animation.
        progressList.itemAnimator = null
        progressList.layoutManager = this.progressLayoutManager
        progressList.adapter = this.profileProgressAdapter

        val dataList = profileData.profile_progress_list
        // Gets its own manager because a LayoutManager can be attached to only one RecyclerView,
        // so progressLayoutManager can't be shared.
        dataList.layoutManager = LinearLayoutManager(activity)
        dataList.adapter = this.profileDataAdapter

        val userAvatar = root.findViewById<ElberexImageView>(R.id.user_avatar)
        userAvatar.setErrorDesc(ErrorDesc(R.drawable.ic_avatar))

        this.userPlace = root.findViewById(R.id.user_place)
        this.userPlaceText = root.findViewById(R.id.user_place_text)
        this.userPoints = root.findViewById(R.id.user_points)
        this.userPointsText = root.findViewById(R.id.user_points_text)
        this.inRaing = root.findViewById(R.id.in_rating)
        this.ratingPoints = root.findViewById(R.id.rating_points)

        this.progressPlaceHolder = root.findViewById(R.id.progress_placeholder)
        this.dataPlaceHolder = root.findViewById(R.id.data_placeholder)
    }

    // Hides all content and shows only the placeholder for the current page. The content comes
    // back only through hidePlaceholder.
    protected fun showPlaceholder(){
        val layout1 = root.profile_root
        layout1.visibility = View.GONE
        if(selectedPosition == 0){
            this.progressPlaceHolder.visibility = View.VISIBLE
            this.dataPlaceHolder.visibility = View.GONE
        }else{
            this.progressPlaceHolder.visibility = View.GONE
            this.dataPlaceHolder.visibility = View.VISIBLE
        }
    }

    // Fades the content back in and hides both placeholders, whichever page is selected.
    fun hidePlaceholder(){
        fadeIn(root.profile_root)
        this.progressPlaceHolder.visibility = View.GONE
        this.dataPlaceHolder.visibility = View.GONE
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)

        // A null configuration falls into the else branch, so it is treated like landscape and the
        // tabs are centred.
        if (configuration != null && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            root.profile_tabs.modeFill()
        } else {
            root.profile_tabs.modeCenter()
        }
    }

    // Same effect as showTab: it moves the pager to the given index.
    fun showCurrentPage(tabId: Int) {
        val pager = root.profile_pager
        pager.currentItem = tabId
    }

    // The header shows the place in a formatted string and the points with a plural label. Tapping
    // the rating block sends no id, while tapping the points block passes this id to the
    // presenter.
    fun showRating(id: Int, place: Int, points: Int) {
        this.userPlace.text = activity.string(R.string.common_rating_place_text, place)
        this.userPlaceText.text = context.string(R.string.common_rating_in_rating_text)
        this.userPoints.text = points.toString()
        this.userPointsText.text = context.quantityString(R.plurals.common_point_without_number_text,
                points, points)

        this.inRaing.setOnClickListener { presenter.onWidgetClick("rating", null, null) }
        this.ratingPoints.setOnClickListener { presenter.onWidgetClick("rating", id, null) }

        this.inRaing.visibility = View.VISIBLE
        this.ratingPoints.visibility = View.VISIBLE
    }

    // The percent is written with an escaped percent sign. For example, 75 becomes "75%". Both
    // blocks send the same "results" click.
    fun showMaterials(percent: Int, countMaterials: Int) {
        this.userPlace.text = String.format("%d%%", percent)
        this.userPlaceText.text = context.string(R.string.dashboard_completed_text)
        this.userPoints.text = countMaterials.toString()
        this.userPointsText.text = context.quantityString(R.plurals.common_materials_plural_text,
                countMaterials, countMaterials)

        this.inRaing.setOnClickListener { presenter.onWidgetClick("results", null, null) }
        this.ratingPoints.setOnClickListener { presenter.onWidgetClick("results", null, null) }

        this.inRaing.visibility = View.VISIBLE
        this.ratingPoints.visibility = View.VISIBLE
    }

    // Shows dashes with blank labels and removes both click listeners, so taps do nothing but the
    // blocks stay visible.
    fun showEmptyRating() {
        this.userPlace.text = "-"
        this.userPlaceText.text = ""
        this.userPoints.text = "-"
        this.userPointsText.text = ""
        this.inRaing.setOnClickListener(null)
        this.ratingPoints.setOnClickListener(null)
        this.inRaing.visibility = View.VISIBLE
        this.ratingPoints.visibility = View.VISIBLE
    }

    fun hideRating() {
        this.inRaing.visibility = View.GONE
        this.ratingPoints.visibility = View.GONE
    }

    // Replaces the data list's items through the adapter's items property.
    fun showProfileData(data: List<Widget>){
        this.profileDataAdapter.items = data
    }

    // The listener runs only when the network dialog's button is clicked; which and dialog are
    // ignored.
    fun downloadDialog(listener: () -> Unit) {
        this.networkDialogWrapper.showNetworkDialog(context, R.string.profile_dialog_network_limited_message,
                DialogInterface.OnClickListener { _, _ -> listener() })
    }

    fun showToastErrorOffline() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    // Returns false when no dialog has been created yet.
    private fun isDialogShowing(): Boolean {
        return alertDialog?.isShowing ?: false
    }

    // Does nothing while a validation dialog is open. Otherwise it builds a new one and stores it
    // in alertDialog.
    fun showEmptyEmailDialog() {
        if (!isDialogShowing()) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.profile_dialog_validate_title)
            builder.setMessage(R.string.profile_dialog_change_email_body)
            builder.setPositiveButton(android.R.string.ok, null)
            alertDialog = builder.show()
        }
    }

    // Shares alertDialog with showEmptyEmailDialog, so only one of the two can be on screen at a
    // time.
    fun showDialogChangeInfo() {
        if (!isDialogShowing()) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.profile_dialog_validate_title)
            builder.setMessage(R.string.profile_dialog_change_info_body)
            builder.setPositiveButton(android.R.string.ok, null)
            alertDialog = builder.show()
        }
    }

    // The throwable isn't read; every error shows the same long connection message as
    // showToastErrorOffline.
    fun showError(error: Throwable) {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    // Clears the progress items, adds the new list sorted ascending by order (orders 3, 1, 2 are
    // added as 1, 2, 3), then redraws the whole list.
    fun showProgress(list: List<Widget>) {
        this.profileProgressAdapter.items.clear()
        this.profileProgressAdapter.items.addAll(list.sortedBy { it.order }.toTypedArray())
        this.profileProgressAdapter.notifyDataSetChanged()
    }

    fun setUserName(firstName: String, lastName: String) {
        val view = root.findViewById<TextView>(R.id.user_name)
        // The last name comes first. For example, firstName "A" and lastName "B" show as "B A".
        view.text = String.format("%s %s", lastName, firstName)
    }

    fun setUserAvatar(avatar: ApiFile) {
        root.findViewById<ElberexImageView>(R.id.user_avatar).setImage(Image(avatar))
    }

    // Open so subclasses can show reward details another way; by default it builds a new
    // RewardDetailsAlert on each call.
    open fun showRewardDetails(reward: Reward){
        RewardDetailsAlert(context, timeHandler, deepLinkHandler).show(reward)
    }

    // Call hides the keyboard before the presenter gets the number, while Cancel only dismisses.
    // This dialog isn't stored in alertDialog, so repeated calls can stack dialogs.
    fun showPhoneDialog(phone: String) {
        AlertDialog.Builder(context)
                .setMessage(phone)
                .setPositiveButton(R.string.common_call_button) { _, _ ->
                    hideKeyboard()
                    presenter.onPhoneDialogClick(phone)
                }
                .setNegativeButton(R.string.common_cancel_btn, null)
                .show()
    }

    // No range check is done here; the index is handed to the pager as given, and 0 is the
    // progress page.
    fun showTab(value: Int) {
        val pager = root.profile_pager
        pager.currentItem = value
    }
}
