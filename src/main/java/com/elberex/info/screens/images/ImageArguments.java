/*
 * Carries the path of the image file to show to the image screen.
 */
package com.elberex.info.screens.images;

import com.elberex.screens.ScreenArguments;

public class ImageArguments implements ScreenArguments {
    public String path;

    public ImageArguments(String path) {
        this.path = path;
    }
}
