/*
 * Adapts the app event bus to favorite changes: onEvent passes on only InfoFavoriteChanged events,
 * unpacking their material id and new favorite state into onFavoriteChanged, and ignores every
 * other event.
 */
package com.elberex.info.screens;

import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.info.InfoEvents;

public abstract class FavoriteListener implements AppEventListener {

    @Override
    public void onEvent(AppEvent event) {
        if(event instanceof InfoEvents.InfoFavoriteChanged) {
            InfoEvents.InfoFavoriteChanged eventFavorite = (InfoEvents.InfoFavoriteChanged)event;
            onFavoriteChanged(eventFavorite.getMaterialId(), eventFavorite.isFavorite());
        }
    }

    public abstract void onFavoriteChanged(int materialId, boolean isFavorite);

}
