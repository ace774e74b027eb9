/*
 * Generic RecyclerView adapter that holds a list of items, a set of selected positions, and flags
 * shared by every row. When a row is bound, the holder first receives its selection state and the
 * enabled flag, then setItem, so update sees both already in place. Selection is kept by position,
 * not by item, so setItems does not clear it; subclasses must do that themselves.
 */
package com.elberex.certification.widgets.answers;

import android.support.annotation.LayoutRes;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseCertificationAdapter<HOLDER extends AnswersViewHolder<ITEM>, ITEM> extends RecyclerView.Adapter<HOLDER> {

    private boolean showAnswers;
    private boolean answersEnabled = true;
    private List<ITEM> items = new ArrayList<>();
    /**
     * Stores positions; an ArraySet ignores a duplicate add, so selecting the same position twice
     * counts once.
     */
    private Collection<Integer> selection = new ArraySet<>();

    @Override
    public void onBindViewHolder(HOLDER holder, int position) {
        holder.setSelected(selection.contains(position));
        holder.setEnabled(isAnswersEnabled());
        holder.setItem(items.get(position), isShowAnswers(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ITEM> items) {
        // The caller's elements are copied into the adapter's own list, so later changes to the
        // caller's list do not reach the adapter.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<ITEM> getItems() {
        return items;
    }

    public void showAnswers(boolean showAnswers) {
        if (this.showAnswers != showAnswers) {
            this.showAnswers = showAnswers;
            notifyDataSetChanged();
        }
    }

    protected View inflate(ViewGroup parent, @LayoutRes int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public void setSelected(int position, boolean selected) {
        if (selected) {
            selection.add(position);
        } else {
            // The field is a Collection, which has only remove(Object), so the int is boxed and
            // removed as a value, not used as an index.
            selection.remove(position);
        }
    }

    /**
     * Compares the selected count with the item count; with an empty list and no selection this is
     * true.
     */
    public boolean isAllSelected() {
        return selection.size() == getItemCount();
    }

    public boolean hasSelectedItems() {
        return selection.size() > 0;
    }

    public boolean isSelected(int position) {
        return selection.contains(position);
    }

    public void clearSelection() {
        selection.clear();
    }

    public boolean isShowAnswers(int position) {
        return showAnswers;
    }

    public Integer[] getSelectedItems() {
        return selection.toArray(new Integer[selection.size()]);
    }

    public boolean isAnswersEnabled() {
        return answersEnabled;
    }

    public void setAnswersEnabled(boolean answersEnabled) {
        this.answersEnabled = answersEnabled;
    }
}
