/*
 * Binds one screenshot bean to a row. It shows the image loaded from the file at the bean's path
 * and the bean's name, and wires the image, rename and delete targets to the presenter, each
 * passing that path.
 */
package com.elberex.info.screens.screenshots.holders;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.info.R;
import com.elberex.info.data.beans.InfoScreenshotsBean;
import com.elberex.info.screens.screenshots.ScreenshotsPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.io.File;

public class ScreenshotsViewHolder extends ScreenViewHolder<InfoScreenshotsBean, ScreenshotsPresenter> {

    private ImageView image;
    private TextView title;
    private View rename;
    private View remove;

    public ScreenshotsViewHolder(View itemView, ScreenshotsPresenter presenter) {
        super(itemView, presenter);
        image = (ImageView) itemView.findViewById(R.id.screenshot_pic);
        title = (TextView) itemView.findViewById(R.id.screenshot_name);
        rename = itemView.findViewById(R.id.screen_edit_linear);
        remove = itemView.findViewById(R.id.screen_delete_linear);
    }

    /**
     * Listeners are set again on every bind because holders are reused for other items. Each
     * lambda captures this item, so after a rename the adapter's notifyItemChanged rebinds and the
     * listeners carry the new path.
     */
    @Override
    public void refreshState(InfoScreenshotsBean item) {
        image.setImageURI(Uri.fromFile(new File(item.path)));
        title.setText(item.screenName);
        image.setOnClickListener(view -> getPresenter().showImage(item.path));
        rename.setOnClickListener(view -> getPresenter().renameImage(item.path));
        remove.setOnClickListener(view -> getPresenter().removeImage(item.path));
    }
}
