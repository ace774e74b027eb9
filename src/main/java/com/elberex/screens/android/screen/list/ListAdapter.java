/*
 * RecyclerView adapter base that passes one shared presenter into every view holder it creates. It
 * binds a holder by giving it the item that getItem returns for its position. Subclasses supply
 * holder creation, item lookup and the item count.
 */
package com.elberex.screens.android.screen.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.screens.types.base.presenter.Presenter;

public abstract class ListAdapter<PRESENTER extends Presenter, DATA, VIEWHOLDER extends ScreenViewHolder<DATA, PRESENTER>> extends RecyclerView.Adapter<VIEWHOLDER> {

    private final PRESENTER presenter;

    public ListAdapter(PRESENTER presenter) {
        this.presenter = presenter;
    }

    /**
     * Final, so holders are always created through the three-argument overload that receives the
     * presenter.
     */
    @Override
    public final VIEWHOLDER onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType, presenter);
    }

    @Override
    public void onBindViewHolder(VIEWHOLDER holder, int position) {
        holder.setData(getItem(position));
    }

    protected abstract VIEWHOLDER onCreateViewHolder(ViewGroup parent, int viewType, PRESENTER presenter);

    protected PRESENTER getPresenter() {
        return presenter;
    }

    /**
     * The parent supplies layout parameters, but the view is not attached, because RecyclerView
     * adds item views itself.
     */
    protected View inflateView(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    protected abstract DATA getItem(int position);

}
