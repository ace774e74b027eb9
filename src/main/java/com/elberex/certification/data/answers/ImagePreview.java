/*
 * Wraps an Image so it can sit in a question's item list.
 */
package com.elberex.certification.data.answers;

import com.elberex.core.data.api.Image;

public class ImagePreview implements Item {
    private final Image image;

    public ImagePreview(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
