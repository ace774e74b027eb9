/*
 * Renders the splash layout and carries out what SplashPresenter asks while it loads config and
 * syncs data. It shows the logo, shows and advances a progress bar, warns about partly loaded
 * data, and offers a retry dialog that calls back into loadConfig.
 */
package com.elberex.authorization.screens.splash;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberex.authorization.R;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.CommonVersionAndroidView;
import com.elberex.core.services.Notifier;

import javax.inject.Inject;

public class SplashAndroidView extends CommonVersionAndroidView<SplashPresenter> {
    private final boolean isTablet;
    private ImageView logoImageView;
    private TextView waitingText;
    private ProgressBar progress;

    @Inject
    public SplashAndroidView(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_splash;
    }

    @Override
    protected void bindView(View root) {
        logoImageView = root.findViewById(R.id.splash_image);
        waitingText = root.findViewById(R.id.splash_text_wait);
        progress = root.findViewById(R.id.splash_progress);
        // The toolbar shadow belongs to the host activity, not this layout, so it is looked up
        // there and hidden.
        getActivity().findViewById(R.id.toolbar_shadow).setVisibility(View.GONE);
    }

    @Override
    public String getTitle() {
        return null;
    }

    public void messageSomeDataNotLoaded() {
        // Without a context the notice is skipped, so a late sync error on a detached view shows
        // nothing.
        if (getContext() != null)
        Notifier.notify(getRoot(), R.string.common_some_data_not_load_alert_text, Notifier.Length.LONG);
    }


    public void fadeInLogoAndShowProgress() {
        // Only the logo is revealed here; the progress bar and waiting text appear later through
        // showProgress.
        logoImageView.setVisibility(View.VISIBLE);
    }


    public void showConfigLoadingError() {
        Activity activity = getActivity();
        // No dialog is built for a finishing activity. Both the retry button and cancelling call
        // loadConfig, so dismissing the dialog always starts another attempt.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.common_internet_connect_error_alert_text);
            builder.setPositiveButton(R.string.auth_alert_msg_try_again, (dialog, which) -> {
                getPresenter().loadConfig();
            });
            builder.setOnCancelListener((dialog) -> {
                getPresenter().loadConfig();
            });
            builder.show();
        }
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        waitingText.setVisibility(View.VISIBLE);
    }

    public void setTotalSize(long totalModules) {
        // Counts arrive as long and are narrowed to int for ProgressBar; with a maximum of 12,
        // setDownloadedSize(3) fills a quarter.
        progress.setMax((int) totalModules);
    }

    public void setDownloadedSize(long synchronizedModules) {
        progress.setProgress((int) synchronizedModules);
    }
}
