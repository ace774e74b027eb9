/*
 * Adapter for a multiple-choice screen that maps each Item subclass to its own row type and serves
 * as the SelectionListener for every holder it creates. Holders report taps to onSelect, which
 * updates the position-based selection for ToggleAnswer items, forwards the event to the
 * question-level listener, and rebinds the rows that changed. The multipleAnswers flag chooses the
 * layouts and decides whether selecting one answer clears the others.
 */
package com.elberex.certification.widgets.answers.mcq;

import android.view.ViewGroup;

import com.elberex.certification.R;
import com.elberex.certification.data.answers.CommentAnswer;
import com.elberex.certification.data.answers.ImageAnswer;
import com.elberex.certification.data.answers.ImagePreview;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.McqAnswer;
import com.elberex.certification.data.answers.Result;
import com.elberex.certification.data.answers.ToggleAnswer;
import com.elberex.certification.widgets.answers.AnswersViewHolder;
import com.elberex.certification.widgets.answers.BaseCertificationAdapter;
import com.elberex.certification.widgets.answers.SelectionListener;

import java.util.List;

public class McqAnswersAdapter extends BaseCertificationAdapter<AnswersViewHolder<Item>, Item> implements SelectionListener<Item> {

    public static final int TYPE_MCQ = 1;
    public static final int TYPE_IMAGE_PREVIEW = 2;
    public static final int TYPE_COMMENT = 3;
    public static final int TYPE_IMAGE = 4;
    public static final int TYPE_RESULT = 5;

    private final SelectionListener<Item> questionListener;
    private boolean multipleAnswers;

    public McqAnswersAdapter(SelectionListener<Item> selectionListener) {
        super();
        questionListener = selectionListener;
    }

    @Override
    public AnswersViewHolder<Item> onCreateViewHolder(ViewGroup parent, int viewType) {
        // multipleAnswers is read only when a holder is created, so set it before the list is
        // shown; holders that already exist keep their layout.
        switch (viewType) {
            case TYPE_MCQ:
                return new McqViewHolder(inflate(parent, multipleAnswers ? R.layout.item_mcq_multiple : R.layout.item_mcq), this);
            case TYPE_IMAGE_PREVIEW:
                return new ImagePreviewViewHolder(inflate(parent, R.layout.item_image_preview), this);
            case TYPE_COMMENT:
                return new CommentViewHolder(inflate(parent, R.layout.item_comment), this);
            case TYPE_IMAGE:
                return new ImageViewHolder(inflate(parent, multipleAnswers ? R.layout.item_image_multiple : R.layout.item_image), this);
            case TYPE_RESULT:
                return new ResultViewHolder(inflate(parent, R.layout.item_result), this);
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItems().get(position);
        // The checks run in this order, so an item that is an instance of several of these classes
        // takes the first match.
        if (item instanceof McqAnswer) {
            return TYPE_MCQ;
        } else if (item instanceof ImagePreview) {
            return TYPE_IMAGE_PREVIEW;
        } else if (item instanceof CommentAnswer) {
            return TYPE_COMMENT;
        } else if (item instanceof ImageAnswer) {
            return TYPE_IMAGE;
        } else if (item instanceof Result) {
            return TYPE_RESULT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(AnswersViewHolder<Item> holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void setItems(List<Item> items) {
        // Selection is keyed by position, so it is cleared before the new items arrive and then
        // rebuilt from each ToggleAnswer's own selected flag.
        clearSelection();
        super.setItems(items);
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item instanceof ToggleAnswer && ((ToggleAnswer) item).isSelected()) {
                setSelected(i, true);
            }
        }
    }

    public void setMultipleAnswers(boolean multipleAnswers) {
        this.multipleAnswers = multipleAnswers;
    }

    @Override
    public void onSelect(Item item, int position, boolean selected) {
        // Captured before any change, so the row is rebound only when its selection actually
        // flips.
        final boolean actualSelected = isSelected(position);
        // When answers are disabled or the item is null, the selection stays as it is, but the
        // event still reaches the question listener.
        if (item != null && isAnswersEnabled()) {
            if (item instanceof ToggleAnswer) {
                //Убираем все ответы, кроме последнего, если не разрешен выбор нескольких ответов
                if (selected && !multipleAnswers) {
                    // Single-answer mode: every other selected row is deselected and rebound, and
                    // the tapped row is rebound below if its state changed. For example, with
                    // position 2 selected, tapping 4 clears 2, notifies 2, selects 4, then
                    // notifies 4.
                    Integer[] current = getSelectedItems();
                    clearSelection();
                    for (Integer position1 : current) {
                        if (position != position1) {
                            notifyItemChanged(position1);
                        }
                    }
                }
                setSelected(position, selected);
            }
        }
        if (questionListener != null) {
            questionListener.onSelect(item, position, selected);
        }
        if (actualSelected != selected) {
            notifyItemChanged(position);
        }
    }

}
