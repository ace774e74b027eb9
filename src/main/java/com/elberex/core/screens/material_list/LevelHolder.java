/*
 * Binds a level header row from a HeaderComponent. The component's name becomes the title text,
 * and its type chooses between two title colors.
 */
package com.elberex.core.screens.material_list;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.HeaderComponent;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.screens.types.base.presenter.Presenter;

public class LevelHolder extends ExpandableViewHolder<Presenter> {

    private final TextView title;
    private HeaderComponent group;

    public LevelHolder(View itemView, Presenter presenter) {
        super(itemView, presenter);
        title = itemView.findViewById(R.id.title);
    }

    @Override
    public void refreshState(Object data) {
        group = (HeaderComponent) data;
        // Type 0 gets the not-started color. Any other type value gets the medium-emphasis color.
        if (group.getType() == 0)
            title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.notStarted));
        else title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.mediumEmphasis));
        title.setText(group.getName());
    }
}
