/*
 * Renders the presenter's download states onto an ElberexButton and shows its dialogs and
 * notifications, routing every positive choice back to DetailsDownloadsPresenterMiddleware.
 * Constructing it binds it to the presenter and makes button taps call onDownloadContentClick, so
 * the presenter has a view once this object exists. Text and icons change in each state. Progress
 * changes only through setDownloadContentProgress and the download, downloaded and queue states.
 * The isInterview flag swaps the texts of the two content dialogs.
 */
package com.elberex.attestation.screens;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.attestation.R;
import com.elberex.core.dialogs.NetworkDialogWrapper;
import com.elberex.core.services.Notifier;
import com.elberex.core.view.ElberexButton;

/**
 * Android view side of the download button: updates the ElberexButton and shows the confirmation
 * dialogs and notifications.
 */
public class DetailsDownloadsViewMiddleware implements DetailsDownloadsViewMiddlewareInterface {

    private final View rootView;
    private final ElberexButton button;
    private final DetailsDownloadsPresenterMiddleware presenterMiddleware;
    private final NetworkDialogWrapper networkDialogWrapper;
    private final boolean isInterview;

    /**
     * The presenter is bound before the click listener is set, so a tap always finds this view
     * bound. The presenter's interactor must still be bound by other code before the first tap.
     */
    public DetailsDownloadsViewMiddleware(DetailsDownloadsPresenterMiddleware presenterMiddleware,
                                          View rootView, ElberexButton button,
                                          boolean isInterview,
                                          NetworkDialogWrapper networkDialogWrapper) {
        this.presenterMiddleware = presenterMiddleware;
        this.networkDialogWrapper = networkDialogWrapper;
        presenterMiddleware.bind(this);
        this.rootView = rootView;
        this.button = button;
        this.button.setOnClickListener(v -> presenterMiddleware.onDownloadContentClick());
        this.isInterview = isInterview;
    }

    @Override
    public void showDownloadContentButton() {
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDownloadContentButton() {
        button.setVisibility(View.GONE);
    }

    private int color(int id) {
        return ContextCompat.getColor(rootView.getContext(), id);
    }

    @Override
    public void setDownloadContentDownloadState() {
        button.setLeftDrawable(R.drawable.download);
        button.setText(R.string.tests_content_download_button);
        // Resetting to 0 clears any partial bar left after a cancel from the delete dialogs.
        button.setProgress(0);
        // Background values are passed to ElberexButton as given; downloaded uses 2 and the initial
        // state 4.
        button.setBackground(4);
    }

    @Override
    public void setDownloadContentDownloadedState() {
        button.setLeftDrawable(R.drawable.attestation_delete_content);
        button.setText(R.string.common_downloaded_push_text);
        button.setProgress(100);
        // Background 2 marks the finished state, paired with a full bar of 100.
        button.setBackground(2);
    }

    /**
     * Leaves progress and background alone; the bar keeps its value until the presenter's next
     * setDownloadContentProgress call.
     */
    @Override
    public void setDownloadContentInProgressState() {
        button.setLeftDrawable(R.drawable.download_pause);
        button.setText(R.string.tests_content_dwnld_pause_button);
    }

    @Override
    public void setDownloadContentPausedState() {
        button.setLeftDrawable(R.drawable.start);
        button.setText(R.string.tests_content_dwnld_resum_button);
    }

    /**
     * Only the percentage reaches the button; downloadedSize and fullSize are not shown here.
     */
    @Override
    public void setDownloadContentProgress(int progress,
                                           String downloadedSize,
                                           String fullSize) {
        button.setProgress(progress);
    }

    /**
     * Progress is cleared because a queued item has not started. The close icon matches the tap
     * action, which offers removal from the queue.
     */
    @Override
    public void setDownloadContentInQueueState() {
        button.setProgress(0);
        button.setLeftDrawable(R.drawable.close);
        button.setText(R.string.common_download_status_queue);
    }

    @Override
    public void showAlertDeleteContent() {
        // Test wording by default, replaced by interview wording when isInterview is set.
        int title = R.string.tests_test_del_fr_device_alert_text_part1;
        int message = R.string.tests_test_del_fr_device_alert_text_part2;

        if (isInterview) {
            title = R.string.tests_inter_del_fr_device_alert_text;
            message = R.string.tests_inter_del_fr_device_alert_text_part_2;
        }

        // Inflated with no parent because the dialog hosts the view. The message goes through
        // Html.fromHtml, so the string resource may contain markup.
        View view =
                LayoutInflater.from(getContext()).inflate(R.layout.dialog_attestation_has_content, null);
        ((TextView)view.findViewById(R.id.title)).setText(getContext().getString(title));
        ((TextView)view.findViewById(R.id.message)).setText(Html.fromHtml(getContext().getString(message)));
        ((ImageView)view.findViewById(R.id.pic))
                .setColorFilter(ContextCompat.getColor(getContext(), R.color.secondary));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        // Confirming cancels the download through the presenter and resets the button; the
        // negative button only closes the dialog.
        builder.setPositiveButton(R.string.tests_alert_delete_button, (dialogInterface, i) -> {
            presenterMiddleware.onAlertDeleteContentPositiveClick();
        });
        builder.setNegativeButton(R.string.tests_cancel_button, (dialogInterface, i)
                -> dialogInterface.dismiss());
        builder.show();
    }

    @Override
    public void showAlertHasContent() {
        int title = R.string.tests_test_imgs_in_test_alert_text;
        int message = R.string.tests_load_cont_in_inter_alert_text;

        if (isInterview) {
            title = R.string.tests_inter_imgs_in_test_alert_text;
            message = R.string.tests_load_cont_in_test_alert_text;
        }

        View view =
                LayoutInflater.from(getContext()).inflate(R.layout.dialog_attestation_has_content, null);
        ((TextView)view.findViewById(R.id.title)).setText(getContext().getString(title));
        ((TextView)view.findViewById(R.id.message)).setText(Html.fromHtml(getContext().getString(message)));
        ((ImageView)view.findViewById(R.id.pic))
                .setColorFilter(ContextCompat.getColor(getContext(), R.color.secondary));

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        // The dialog's only button; it informs the presenter's dialog listener and then closes.
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            presenterMiddleware.onAlertHasContentClick();
            dialogInterface.dismiss();
        });
        builder.show();
    }

    @Override
    public void showAlertMobileNetwork() {
        // The wrapper receives only the positive action, and that confirmation makes the presenter
        // call downloadContent.
        networkDialogWrapper.showNetworkDialog(
                getContext(),
                R.string.common_3g_download_charge_limit_alert_text,
                (dialogInterface, i) -> presenterMiddleware.onAlertMobileNetworkPositiveClick()
        );
    }

    @Override
    public void showNoNetworkNotification() {
        // Shown against rootView with the long duration; no presenter callback follows.
        Notifier.notify(rootView, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    @Override
    public void showNoFreeSpaceNotification() {
        Notifier.notify(rootView, R.string.common_no_free_space, Notifier.Length.LONG);
    }

    @Override
    public void showAlertDeleteFromQueueContent() {
        // A plain message dialog, unlike the custom layout of showAlertDeleteContent, but its
        // positive button runs the same presenter action and cancels the queued download.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setPositiveButton(R.string.tests_alert_delete_button, (dialogInterface, i)
                -> presenterMiddleware.onAlertDeleteContentPositiveClick());
        builder.setNegativeButton(R.string.tests_cancel_button, (dialogInterface, i)
                -> dialogInterface.dismiss());
        builder.setMessage(R.string.tests_del_fr_queue_alert_text);
        builder.show();
    }

    /**
     * All dialogs, colors and inflation take their context from rootView.
     */
    private Context getContext() {
        return rootView.getContext();
    }

}
