/*
 * Lists the competency results of a test, one row per CompetencyResultItem. The item list is
 * replaced as a whole through setItems. Every row view comes from item_competency_result, and if a
 * Runnable was given, every row gets the same click action.
 */
package com.elberex.attestation.screens.common.competency;

import android.view.ViewGroup;

import com.elberex.attestation.R;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Competency results of a test, one row each; a tap on a row runs the click given, if any.
 */
public class CompetencyDetailsAdapter extends ListAdapter<Presenter<?, ?, ?, ?>, CompetencyResultItem, CompetencyResultViewHolder> {

    /**
     * When null, no click listener is attached and the rows cannot be tapped.
     */
    private final Runnable onClick;
    private List<CompetencyResultItem> items = new ArrayList<>();

    public CompetencyDetailsAdapter(Presenter<?, ?, ?, ?> presenter) {
        this(presenter, null);
    }

    public CompetencyDetailsAdapter(Presenter<?, ?, ?, ?> presenter, Runnable onClick) {
        super(presenter);
        this.onClick = onClick;
    }

    public List<CompetencyResultItem> getItems() {
        return items;
    }

    /**
     * Stores the caller's list itself rather than a copy and redraws every row. Later changes to
     * that list appear only after the adapter is notified again.
     */
    public void setItems(List<CompetencyResultItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected CompetencyResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Presenter<?, ?, ?, ?> presenter) {
        CompetencyResultViewHolder holder = new CompetencyResultViewHolder(inflateView(parent, R.layout.item_competency_result), presenter);
        if (onClick != null) {
            // The listener is set once, when the holder is created, and does not know which row it
            // belongs to. Every row runs the same Runnable.
            holder.itemView.setOnClickListener(v -> onClick.run());
        }
        return holder;
    }

    @Override
    protected CompetencyResultItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
