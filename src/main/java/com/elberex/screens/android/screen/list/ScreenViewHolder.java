/*
 * View holder that keeps the presenter and the item it last displayed. setData stores the item and
 * then calls refreshState, so getActualData returns the item currently shown.
 */
package com.elberex.screens.android.screen.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elberex.screens.types.base.presenter.Presenter;

public abstract class ScreenViewHolder<DATA, PRESENTER extends Presenter> extends RecyclerView.ViewHolder {

    private final PRESENTER presenter;
    private DATA actualData;

    public ScreenViewHolder(View itemView, PRESENTER presenter) {
        super(itemView);
        this.presenter = presenter;
    }

    public PRESENTER getPresenter() {
        return presenter;
    }

    /**
     * The item is stored before refreshState runs, so refreshState can also read it through
     * getActualData.
     */
    public void setData(DATA data) {
        actualData = data;
        refreshState(actualData);
    }

    public DATA getActualData() {
        return actualData;
    }

    public abstract void refreshState(DATA data);
}
