/*
 * Binds a group header row in the materials list from a MaterialGroupBean. The group's status
 * picks the marker drawable, the status text and that text's color, and the group's count is
 * formatted into the text. The expand button sends taps to the presenter along with the holder's
 * expanded state and its adapter position. The button's label follows setExpanded, and the button
 * is hidden whenever canExpand returns false.
 */
package com.elberex.core.screens.material_list;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.MaterialGroupBean;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;

public class GroupHolder<PRESENTER extends MaterialCommonListPresenter> extends ExpandableViewHolder<PRESENTER> {

    private final View marker;
    private final TextView status;
    private final TextView expand;

    public GroupHolder(View itemView, PRESENTER presenter) {
        super(itemView, presenter);

        marker = itemView.findViewById(R.id.marker);
        status = itemView.findViewById(R.id.status);
        expand = itemView.findViewById(R.id.expand);
        // The lambda reads isExpanded and getAdapterPosition when the tap happens, not at bind
        // time, so a recycled holder reports the row it shows now.
        expand.setOnClickListener((v) ->
                getPresenter().onExpandClick(isExpanded(), getAdapterPosition()));
    }

    @Override
    public void refreshState(Object data) {
        MaterialGroupBean group = (MaterialGroupBean) data;
        // If a status matches none of these three cases, the marker, text and color stay as the
        // previous bind left them.
        switch (group.status) {
            case NOT_PASSED_YET:
                marker.setBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_not_started));
                // group.count fills the number placeholder of the resource. For example, a count
                // of 3 is formatted into the not-yet-passed text.
                status.setText(string(R.string.myresults_not_yet_passed_course_status_text_android, group.count));
                status.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.notStarted));
                break;
            case FAILED:
                marker.setBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.failed));
                status.setText(itemView.getContext().getResources().
                        getString(R.string.myresults_failed_course_status_text_android, group.count));
                status.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.wrong));
                break;
            case PASSED:
                marker.setBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.passed));
                status.setText(itemView.getContext().getResources().
                        getString(R.string.myresults_passed_course_status_text_android, group.count));
                status.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.correct));
                break;
        }
        expand.setVisibility(canExpand() ? View.VISIBLE : View.GONE);
    }

    private String string(int id) {
        return itemView.getContext().getResources().getString(id);
    }

    private String string(int id, int param) {
        return itemView.getContext().getResources().getString(id, param);
    }

    @Override
    public void setExpanded(boolean expanded) {
        // The base class call runs first. The label then reads roll-up when expanded is true and
        // expand when it is false.
        super.setExpanded(expanded);
        expand.setText(expanded ? string(R.string.common_roll_up_button) : string(R.string.common_expand_button));
    }
}
