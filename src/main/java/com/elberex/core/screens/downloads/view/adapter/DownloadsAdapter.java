/*
 * Feeds a list of trainings to DownloadHolder rows, using each item's id as its stable list id.
 * Replacing the whole list redraws every row, while the single-item methods find a row by id and
 * redraw only that row.
 */
package com.elberex.core.screens.downloads.view.adapter;

import android.view.ViewGroup;

import com.elberex.core.R;
import com.elberex.core.data.TrainingForView;
import com.elberex.core.screens.downloads.DownlodablePresenter;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

public class DownloadsAdapter<P extends Presenter & DownlodablePresenter>
        extends ListAdapter<P, TrainingForView, DownloadHolder<P>> {

    private List<TrainingForView> data = new ArrayList<>();
    private final int holderLayout;

    public DownloadsAdapter(P presenter) {
        // Uses the default downloads row layout.
        this(presenter, R.layout.item_category_download);
    }

    public DownloadsAdapter(P presenter, int holderLayout) {
        super(presenter);
        // Stable ids let the list keep row identity across full refreshes. getItemId returns each
        // item's id, so ids need to be unique within the list.
        setHasStableIds(true);
        this.holderLayout = holderLayout;
    }

    @Override
    protected DownloadHolder<P> onCreateViewHolder(ViewGroup parent, int viewType, P presenter) {
        return new DownloadHolder<>(inflateView(parent, holderLayout), presenter);
    }

    @Override
    protected TrainingForView getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void set(List<TrainingForView> data) {
        // Keeps the caller's list object itself, so the caller's later edits to that list reach
        // the adapter without any notification.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Replaces only the first item with a matching id; if no id matches, nothing changes.
     */
    public void set(TrainingForView data) {
        for (int i = 0; i < this.data.size(); i++) {
            if (this.data.get(i).id == data.id) {
                this.data.set(i, data);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).id;
    }

    public void setItemProgress(int id, int progress) {
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (data.get(i).id == id) {
                // A negative progress leaves the stored value unchanged, but the row is still
                // redrawn.
                if(progress >= 0) {
                    data.get(i).progress = progress;
                }
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Redraws the row without changing any data, so edits already made to the shared item object
     * become visible.
     */
    public void updateItem(int id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).id == id) {
                notifyItemChanged(i);
                break;
            }
        }
    }
}
