package com.elberex.event.listener;

import android.view.View;

import com.elberex.R;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.Notifier;

/**
 * Tells the user, on the given view, that an image was too large for the memory left.
 */
public class OutOfMemoryListener implements AppEventListener {
    private final View root;

    public OutOfMemoryListener(View root) {
        this.root = root;
    }

    @Override
    public void onEvent(AppEvent event) {
        // Every other event type is ignored, so this listener can share a bus with other
        // listeners.
        if (event instanceof CoreEvents.OutOfMemory) {
            // The notice is attached to root and stays up for the long duration.
            Notifier.notify(root, R.string.common_memory_limit_image_error_android, Notifier.Length.LONG);
        }
    }
}
