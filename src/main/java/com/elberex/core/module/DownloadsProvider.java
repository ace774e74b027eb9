/*
 * Contract for looking up downloadable items by integer id in separate SD and HD variants, along
 * with each item's image, name, existence check and a type string.
 */
package com.elberex.core.module;

import com.elberex.core.data.api.Image;
import com.elberex.downloadable.Downloadable;

import java.util.List;

public interface DownloadsProvider {
    String getType();

    Downloadable getSd(int id);

    Downloadable getHd(int id);

    List<Downloadable> getListSd();

    List<Downloadable> getListHd();

    Image getImage(int id);

    boolean isExists(int id);

    String getName(int id);

}
