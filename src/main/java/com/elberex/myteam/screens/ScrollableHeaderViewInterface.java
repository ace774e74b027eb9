/*
 * Declares a list view that takes its rows as item lists keyed by category, plus a separate header
 * model.
 */
package com.elberex.myteam.screens;

import com.elberex.myteam.data.HeaderData;
import com.elberex.screens.android.screen.list.ListPresenter;

import java.util.List;
import java.util.Map;

public interface ScrollableHeaderViewInterface<P extends ListPresenter, CATEGORY, ITEM> {

    void setData(Map<CATEGORY, List<ITEM>> data);

    void setHeaderData(HeaderData headerData);

}
