/*
 * Flattens answers grouped by status into one list for a RecyclerView: position 0 holds the header
 * object, then each non-empty status is followed by its questions. The view type is decided from
 * the position and the element's class, and picks one of three holders.
 */
package com.elberex.myteam.screens.answers.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elberex.core.view.adapters.header_expandable.HeaderableAdapter;
import com.elberex.myteam.R;
import com.elberex.myteam.data.beans.AnswerStatus;
import com.elberex.myteam.data.beans.Question;
import com.elberex.myteam.screens.answers.AnswersPresenter;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AnswersAdapter extends ListAdapter<AnswersPresenter, Object, ScreenViewHolder<Object, AnswersPresenter>> implements HeaderableAdapter<Object, AnswerStatus, Question> {

    /**
     * STUB is used only for position 0, CATEGORY for AnswerStatus elements and ITEM for everything
     * else.
     */
    public static final int STUB = 0;
    public static final int CATEGORY = 1;
    public static final int ITEM = 2;

    /**
     * One flat list mixing the header object, AnswerStatus section markers and Question rows, in
     * display order.
     */
    private List<Object> data = new LinkedList<>();

    public AnswersAdapter(AnswersPresenter presenter) {
        super(presenter);
    }

    @Override
    protected ScreenViewHolder<Object, AnswersPresenter> onCreateViewHolder(ViewGroup parent, int viewType, AnswersPresenter presenter) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case STUB:
                return new StubHeader<>(inflater.inflate(R.layout.header_view, parent, false), presenter);
            case CATEGORY:
                return new AnswerCategoryHolder(inflater.inflate(R.layout.status_item, parent, false), presenter);
            case ITEM:
                return new AnswerItemHolder(inflater.inflate(R.layout.answer_layout, parent, false), presenter);

        }
        // getItemViewType returns only the three constants above, so each of them reaches one of
        // the cases.
        return null;
    }

    @Override
    protected Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public void onBindViewHolder(ScreenViewHolder<Object, AnswersPresenter> holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever object sits there.
        if (position == 0){
            return STUB;
        }
        else if (data.get(position) instanceof AnswerStatus){
            return CATEGORY;
        }
        else{
            return ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The header goes to index 0, then the groups follow in the map's own iteration order. Empty
     * groups are skipped, so they get no section title: {CORRECT: [q1, q2], NOT_CORRECT: []}
     * becomes [header, CORRECT, q1, q2]. notifyDataSetChanged then rebinds every row.
     */
    @Override
    public void setData(Object header, Map<AnswerStatus, List<Question>> data) {
        this.data.clear();
        this.data.add(0, header);
        for (Map.Entry<AnswerStatus, List<Question>> entry: data.entrySet()) {
            List<Question> list = entry.getValue();
            if (list.size()>0){
                this.data.add(entry.getKey());
                this.data.addAll(list);
            }
        }
        notifyDataSetChanged();
    }
}
