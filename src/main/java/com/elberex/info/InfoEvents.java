/*
 * Groups the info module's app events; InfoFavoriteChanged carries a material id and a favorite
 * flag, both final and set only in its constructor.
 */
package com.elberex.info;

import com.elberex.core.events.AppEvent;

public class InfoEvents {

    public static class InfoFavoriteChanged extends AppEvent {
        private final int materialId;
        private final boolean isFavorite;

        public InfoFavoriteChanged(int materialId, boolean isFavorite) {
            this.materialId = materialId;
            this.isFavorite = isFavorite;
        }

        public int getMaterialId() {
            return materialId;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

    }

}
