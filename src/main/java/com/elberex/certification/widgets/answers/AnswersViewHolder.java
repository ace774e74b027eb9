/*
 * Base view holder that remembers the bound item plus three display flags. setItem stores the item
 * and the show-answers flag and then calls the subclass hook update. An adapter must therefore
 * call setSelected and setEnabled before setItem, or update reads the values left over from the
 * previous bind.
 */
package com.elberex.certification.widgets.answers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AnswersViewHolder<T> extends RecyclerView.ViewHolder {

    private boolean showAnswers;
    private boolean selected;
    private boolean enabled;
    private T actualItem;

    public AnswersViewHolder(View itemView) {
        super(itemView);
    }

    protected boolean isShowAnswers() {
        return showAnswers;
    }

    protected T getActualItem() {
        return actualItem;
    }

    public void setItem(T item, boolean showAnswers) {
        actualItem = item;
        this.showAnswers = showAnswers;
        update(item);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected boolean isSelected() {
        return this.selected;
    }

    protected boolean isEnabled() {
        return this.enabled;
    }

    protected abstract void update(T item);

}
