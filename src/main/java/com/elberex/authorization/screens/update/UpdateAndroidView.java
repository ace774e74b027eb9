/*
 * Renders the app update screen and turns presenter calls into widget states and dialogs. bindView
 * finds the widgets in screen_update, fades the main layout in and sends button clicks to the
 * presenter's update. The setter methods then switch the button, progress bar and texts between
 * three states: an idle download button, live progress, and a finished state. Two dialogs report
 * the user's choice through the OnDialogAccepted callback passed in, while the connection-lost
 * dialog calls update on the presenter directly.
 */
package com.elberex.authorization.screens.update;

import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberex.authorization.R;
import com.elberex.core.screens.CommonVersionAndroidView;
import com.elberex.core.view.ElberexButton;

public class UpdateAndroidView extends CommonVersionAndroidView<UpdatePresenter> {
    /**
     * The widget fields stay null until bindView runs, so none of the setters below can be called
     * before it.
     */
    private ElberexButton updateButton;
    private ProgressBar updateProgressBar;
    private View updateLayout;
    private TextView updateAvailableTextView;
    private TextView updateYourAppTextView;

    @Override
    protected void bindView(View view) {
        updateYourAppTextView = (TextView) view.findViewById(R.id.your_app_updates);
        updateAvailableTextView = (TextView) view.findViewById(R.id.update_available);
        updateButton = (ElberexButton) view.findViewById(R.id.update_button);
        updateProgressBar = (ProgressBar) view.findViewById(R.id.update_progress);
        updateLayout = view.findViewById(R.id.update_layout);
        fadeIn(updateLayout);
        updateButton.setOnClickListener(v -> getPresenter().update());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_update;
    }

    public void showDialogIfUnknownSourcesError(UpdatePresenter.OnDialogAccepted onDialogAccepted) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(R.string.auth_update_error_alert_text);
        dialog.setMessage(R.string.auth_app_setup_unkwn_dev_alert_text);
        // Only a positive button is set here, so onAccept is the only callback this dialog fires.
        dialog.setPositiveButton(android.R.string.ok, (dialog1, which) -> onDialogAccepted.onAccept());
        dialog.show();
    }

    public void showDialogBeforeDownloadingApk(UpdatePresenter.OnDialogAccepted onDialogAccepted) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(R.string.auth_update_download_update_button);
        dialog.setMessage(R.string.auth_dialog_network_limited_message);
        dialog.setPositiveButton(android.R.string.ok, (dialog1, which) -> {
            onDialogAccepted.onAccept();
        });
        dialog.setNegativeButton(android.R.string.cancel, (dialog1, which) -> {
            // Cancel closes the dialog explicitly and then lets the caller react through
            // onDismiss.
            dialog1.dismiss();
            onDialogAccepted.onDismiss();
        });
        dialog.show();
    }

    public void showDialogIfConnectionIsLost() {
        // The dialog cannot be cancelled, so the retry button is the only way to close it. Retry
        // calls update on the presenter again, which runs its checks again from the start.
        new AlertDialog.Builder(getContext())
                .setView(R.layout.item_dialog_update_error)
                .setPositiveButton(R.string.auth_alert_msg_try_again, (dialog, which) -> getPresenter().update())
                .setCancelable(false)
                .show();
    }

    //Скрывает основной текст и кнопку
    public void setDefaultFieldAfterDownloading() {
        // The bar is filled to 100 before it is hidden along with the faded-out main layout, which
        // marks the finished state.
        updateProgressBar.setProgress(100);
        fadeOut(updateLayout);
        updateProgressBar.setVisibility(View.GONE);
    }

    //пока идет загрузка файла apk
    public void setTextOfProgressDownloadingApk(int progress) {
        // The update-available text is swapped for the in-progress text and the button for the
        // bar. Progress goes to the bar unchanged, so the presenter keeps it within 0 to 100.
        updateAvailableTextView.setVisibility(View.GONE);
        updateYourAppTextView.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
        updateProgressBar.setVisibility(View.VISIBLE);
        updateProgressBar.setProgress(progress);
    }

    //показывает кнопку обновить без размера
    public void setDownloadButtonWithoutSize() {
        updateButton.setText(R.string.auth_update_download_update_button);
        // Progress is reset to 0 so that the next download starts from an empty bar.
        updateProgressBar.setProgress(0);
        updateButton.setVisibility(View.VISIBLE);
        updateProgressBar.setVisibility(View.GONE);
    }

    //показывает кнопку с размером
    public void setDownloadButtonWithSize(long apkSize) {
        // The label takes the form "<button text> (<short size>)". Formatter.formatShortFileSize
        // turns the raw byte count into a short, locale-aware size with its unit.
        updateButton.setText(String.format("%s (%s)", getContext().getResources().getString(R.string.auth_update_download_update_button), Formatter.formatShortFileSize(getContext(), apkSize)));
        updateProgressBar.setProgress(0);
        updateButton.setVisibility(View.VISIBLE);
        updateProgressBar.setVisibility(View.GONE);
    }
}
