/*
 * Binds one training row in the downloads list and shows the actions that fit its download state.
 * refreshState picks a size to display and builds the subtitle from status, HD flag and progress.
 * It then calls showAction so that only the matching buttons are visible. Each button sends its
 * click to the presenter together with the item currently bound to the holder.
 */
package com.elberex.core.screens.downloads.view.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.TrainingForView;
import com.elberex.core.screens.downloads.DownlodablePresenter;
import com.elberex.core.utils.FileSizeUtils;
import com.elberex.core.utils.ViewUtils;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.screens.android.screen.list.ScreenViewHolder;
import com.elberex.screens.types.base.presenter.Presenter;

public class DownloadHolder<P extends Presenter & DownlodablePresenter> extends ScreenViewHolder<TrainingForView, P> {
    private ElberexImageView icon;
    private TextView title;
    private TextView subtitle;
    private ProgressBar progress;
    private View download;
    private View removeFromQueue;
    private View remove;
    private View pause;
    private View cancel;

    public DownloadHolder(View itemView, P presenter) {
        super(itemView, presenter);
        icon = (ElberexImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
        subtitle = (TextView) itemView.findViewById(R.id.subtitle);
        progress = (ProgressBar) itemView.findViewById(R.id.progress);
        download = itemView.findViewById(R.id.download_layout);
        removeFromQueue = itemView.findViewById(R.id.remove_queue_layout);
        remove = itemView.findViewById(R.id.cancel_layout);
        pause = itemView.findViewById(R.id.pause_layout);
        cancel = itemView.findViewById(R.id.stop_layout);
        // The new-item marker in the row layout is always hidden here.
        itemView.findViewById(R.id.is_new).setVisibility(View.GONE);

        // getActualData is read at click time, so a recycled holder acts on the item it shows now,
        // not the one bound when the listener was set.
        itemView.setOnClickListener(view -> getPresenter().onTrainingClick(getActualData()));
        download.setOnClickListener(view -> getPresenter().onDownloadClick(getActualData()));
        remove.setOnClickListener(view -> getPresenter().onRemoveDownload(getActualData()));
        // Pause is the only action sent without the item.
        pause.setOnClickListener(view -> getPresenter().onPauseDownload());
        cancel.setOnClickListener(view -> getPresenter().onCancelDownload(getActualData()));
        removeFromQueue.setOnClickListener(view -> getPresenter().onRemoveFromQueueDownload(getActualData()));
    }

    @Override
    public void refreshState(TrainingForView data) {
        title.setText(data.name);
        icon.setImage(data.image);
        progress.setProgress(data.progress);
        // Items not yet downloaded show the SD size and other states use getSize. If the result is
        // zero and HD content exists, the HD size is used instead, e.g. status NONE with SD 0 and
        // HD 500 MB shows 500 MB.
        long size = data.getDownloadStatus() == DownloadStatus.NONE ? data.getSdSize() :  data.getSize();
        if(size == 0 && data.hasHdVideoContent()) size = data.getHdSize();
        // A size of zero or less hides every action and leaves subtitle, color and progress bar as
        // they were.
        if (size > 0) {
            // The color is reset on every bind because the DOWNLOADING branch changes it and
            // holders are reused.
            subtitle.setTextColor(subtitle.getResources().getColor(R.color.disabled));
            String s = FileSizeUtils.readableFileSize(size);
            // Treats progress as a percentage but divides first in integer math. For example, size
            // 1050 and progress 40 give 1050/100 = 10, times 40 = 400, so the remainder of the
            // division is dropped.
            String soFar = FileSizeUtils.readableFileSize(size / 100 * data.progress);
            // For DOWNLOADED, the plain text is used when the item has no video, otherwise HD or
            // SD text by isHd. DOWNLOADING and PAUSED choose HD or plain text and fill in the
            // downloaded and total sizes.
            switch (data.getDownloadStatus()) {
                case NONE:
                    showAction(Actions.DOWNLOAD);
                    subtitle.setText(subtitle.getContext().getResources().getString(R.string.profile_training_download_text, s));
                    progress.setVisibility(View.GONE);
                    break;
                case DOWNLOADED:
                    showAction(Actions.REMOVE);
                    if(!data.hasVideoContent())
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.profile_downloaded_text, s));
                    else if (data.isHd)
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.profile_downloaded_hd_text, s));
                    else
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.profile_downloaded_sd_text, s));
                    progress.setVisibility(View.GONE);
                    break;
                case DOWNLOADING:
                    // The progress bar fades in for the two active states and is hidden for the
                    // others.
                    ViewUtils.fadeIn(progress);
                    showAction(Actions.PAUSE, Actions.CANCEL);
                    subtitle.setTextColor(subtitle.getResources().getColor(R.color.correct));
                    if (data.isHd)
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.profile_downloading_hd_text, soFar, s));
                    else
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.profile_downloading_text, soFar, s));
                    break;
                case PAUSED:
                    ViewUtils.fadeIn(progress);
                    // A paused item offers download again to resume, together with cancel.
                    showAction(Actions.DOWNLOAD, Actions.CANCEL);
                    if (data.isHd)
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.profile_download_paused_hd_text, soFar, s));
                    else
                        subtitle.setText(subtitle.getContext().getResources().getString(R.string.profile_download_paused_text, soFar, s));
                    break;
                case IN_QUEUE:
                    showAction(Actions.REMOVE_QUEUE);
                    subtitle.setText(subtitle.getContext().getResources().getString(R.string.profile_download_in_queue_text, s));
                    progress.setVisibility(View.GONE);
                    break;
            }


        } else {
            showAction();
        }
    }

    private enum Actions {
        DOWNLOAD, CANCEL, REMOVE, PAUSE, REMOVE_QUEUE
    }

    /**
     * Hides all five controls first so a reused holder keeps no button from its previous state,
     * then shows only the listed ones. A call with no arguments leaves all of them hidden.
     */
    private void showAction(Actions... actions) {
        download.setVisibility(View.GONE);
        remove.setVisibility(View.GONE);
        removeFromQueue.setVisibility(View.GONE);
        pause.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        for (Actions action : actions) {
            switch (action) {
                case DOWNLOAD:
                    download.setVisibility(View.VISIBLE);
                    break;
                case REMOVE:
                    remove.setVisibility(View.VISIBLE);
                    break;
                case CANCEL:
                    cancel.setVisibility(View.VISIBLE);
                    break;
                case PAUSE:
                    pause.setVisibility(View.VISIBLE);
                    break;
                case REMOVE_QUEUE:
                    removeFromQueue.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
