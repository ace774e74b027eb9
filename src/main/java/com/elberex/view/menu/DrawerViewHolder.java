/*
 * Displays one module entry in the drawer: its title, icon and new-materials counter. Each bind
 * also asks the shared renderer whether this row's current adapter position is the selected one,
 * so highlighting follows the renderer's stored selection.
 */
package com.elberex.view.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.view.CounterBadge;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.container.holders.MenuHolder;

public class DrawerViewHolder extends MenuHolder<ElberexModuleDescription> {

    private final DrawerItemRenderer itemRenderer;

    private final TextView text;
    private final ImageView icon;
    private final CounterBadge counter;

    public DrawerViewHolder(final View itemView, final DrawerItemRenderer itemRenderer, final ContainerActivity.OnItemClickListener listener) {
        super(itemView);

        text = itemView.findViewById(R.id.title);
        icon = itemView.findViewById(R.id.icon);
        counter = itemView.findViewById(R.id.item_counter);
        this.itemRenderer = itemRenderer;
        // Reports the row's adapter position at click time, which includes the header rows, so
        // listeners must offset it themselves.
        itemView.setOnClickListener(v -> listener.onItemClick(getAdapterPosition()));
    }

    @Override
    public void bind(final ElberexModuleDescription data) {
        text.setText(data.getTitle());
        icon.setImageResource(data.getDrawable());
        counter.setCount(data.getNewMaterialsCount());
        // The selected state is recomputed only on bind, so after a selection change the affected
        // rows must be rebound to update their highlight.
        itemView.setSelected(itemRenderer.isItemSelected(getAdapterPosition()));
    }

}
