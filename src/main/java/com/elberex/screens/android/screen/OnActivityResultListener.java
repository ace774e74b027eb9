package com.elberex.screens.android.screen;

import android.content.Intent;

/**
 * A screen that wants the results of the activities it starts; the hosting activity passes them
 * on to the current screen.
 */
public interface OnActivityResultListener {

    /**
     * The codes are those given to the hosting activity, and data may be null.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
