/*
 * Feeds screenshot beans to a list view and builds one ScreenshotsViewHolder per row from the
 * item_info_screenshot layout, giving each holder the presenter. The adapter keeps its own list of
 * beans. set replaces that list and redraws every row. renameByPath and removeByPath find a bean
 * by its path, change it in place, and then tell the list which rows to rebind.
 */
package com.elberex.info.screens.screenshots.adapters;

import android.view.ViewGroup;

import com.elberex.info.R;
import com.elberex.info.data.beans.InfoScreenshotsBean;
import com.elberex.info.screens.screenshots.ScreenshotsPresenter;
import com.elberex.info.screens.screenshots.holders.ScreenshotsViewHolder;
import com.elberex.screens.android.screen.list.ListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScreenshotsAdapter extends ListAdapter<ScreenshotsPresenter, InfoScreenshotsBean, ScreenshotsViewHolder> {

    /**
     * Owned by the adapter; set copies elements into it, so later changes to the caller's list are
     * not seen here.
     */
    private List<InfoScreenshotsBean> mData = new ArrayList<>();

    public ScreenshotsAdapter(ScreenshotsPresenter presenter) {
        super(presenter);
    }

    @Override
    protected ScreenshotsViewHolder onCreateViewHolder(ViewGroup parent, int viewType, ScreenshotsPresenter presenter) {
        return new ScreenshotsViewHolder(inflateView(parent, R.layout.item_info_screenshot), presenter);
    }

    @Override
    protected InfoScreenshotsBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Clears and refills the adapter's own list instead of keeping the caller's reference, then
     * rebinds every row.
     */
    public void set(List<InfoScreenshotsBean> mData) {
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * Only the first bean whose path matches is changed; if none matches, nothing is notified.
     */
    public void renameByPath(String path, String newName) {
        for (int i = 0; i < mData.size(); i++) {
            InfoScreenshotsBean bean = mData.get(i);

            if (bean.path.equals(path)) {
                bean.screenName = newName;
                // Keeps the directory and extension and swaps the file name, e.g. "/a/b/shot.png"
                // with newName "new" gives "/a/b/" + "new" + ".png" = "/a/b/new.png"; a path with
                // no "." makes lastIndexOf return -1 and substring throws
                // StringIndexOutOfBoundsException.
                String newPath = path.substring(0, path.lastIndexOf("/") + 1) + newName + path.substring(path.lastIndexOf("."));
                bean.path = newPath;

                // Rebinds just this row so the holder picks up the new name and new path.
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void removeByPath(String path) {
        Iterator<InfoScreenshotsBean> iter = mData.iterator();

        while (iter.hasNext()) {
            InfoScreenshotsBean bean = iter.next();
            if (bean.path.equals(path)) {
                // Removing through the iterator avoids a ConcurrentModificationException; only the
                // first match is removed.
                iter.remove();
                break;
            }
        }

        // Runs a full refresh even when no bean matched.
        this.notifyDataSetChanged();
    }
}
