/*
 * Shows one local image file full screen with pinch zoom. The presenter supplies both the file to
 * decode and the title.
 */
package com.elberex.info.screens.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.elberex.info.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

public class ImageFullScreenAndroidView extends AndroidView<ImagePresenter> {

    private PhotoView imageView;


    @Override
    protected void bindView(View root) {
        imageView = root.findViewById(R.id.image);
        // The attacher adds zoom and pan handling to the image view; the reference to it is not
        // kept.
        new PhotoViewAttacher(imageView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_image;
    }

    @Override
    public String getTitle() {
        // The title is the image file name without its extension, taken from the presenter.
        return getPresenter().getName();
    }

    /**
     * Must be called after bindView has set imageView; the file is decoded on the calling thread.
     */
    public void setImageFile(String path) {
        // BitmapFactory returns null when the file cannot be decoded, which leaves the view with
        // no image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        imageView.setImageBitmap(bitmap);
    }
}
