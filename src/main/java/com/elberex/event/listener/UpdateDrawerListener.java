/*
 * Refreshes a RecyclerView adapter given at construction whenever an update drawer event arrives,
 * by reporting a full data set change; other events are ignored.
 */
package com.elberex.event.listener;

import android.support.v7.widget.RecyclerView;

import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;

public class UpdateDrawerListener implements AppEventListener {

    private final RecyclerView.Adapter adapter;

    public UpdateDrawerListener(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.UpdateDrawer) {
            adapter.notifyDataSetChanged();
        }
    }
}
