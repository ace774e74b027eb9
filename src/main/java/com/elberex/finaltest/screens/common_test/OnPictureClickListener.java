/*
 * Callbacks for tapping a question image or its refresh control.
 */
package com.elberex.finaltest.screens.common_test;

import com.elberex.core.data.api.Image;

public interface OnPictureClickListener {
    void onPictureClick(Image image);
    void onRefreshPictureClick();
}
