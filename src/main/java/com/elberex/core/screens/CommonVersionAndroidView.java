/*
 * Base view that wraps a screen's own root in the shared version layout with a background image,
 * shifting the wrapper up by the status bar height. addToContainer adds the wrapper rather than
 * the screen's root.
 */
package com.elberex.core.screens;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.core.R;
import com.elberex.core.view.ElberexAuthorizationCropImageView;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.types.base.presenter.Presenter;

public abstract class CommonVersionAndroidView<PRESENTER extends Presenter> extends AndroidView<PRESENTER> {
    private ViewGroup root;
    private ElberexAuthorizationCropImageView backgroundImage;

    @Override
    public void initAndroidView(ViewGroup rootView, View toolbar, Activity activity) {
        // Unlike the authorisation variant, the wrapper is inflated before super.initAndroidView
        // runs; the screen's root is moved into the container only afterwards.
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.screen_version_common, rootView, false);
        ViewGroup container = root.findViewById(R.id.container);
        backgroundImage = root.findViewById(R.id.background_image);
        super.initAndroidView(rootView, toolbar, activity);
        addToContainerView(container);
        // getIdentifier returns 0 when no such resource exists, and getDimensionPixelSize then
        // throws, so this assumes the platform defines status_bar_height.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.topMargin = -getContext().getResources().getDimensionPixelSize(resourceId);
    }

    protected void addToContainerView(ViewGroup container) {
        container.addView(getRoot());
    }

    @Override
    public void addToContainer(ViewGroup container) {
        container.addView(root);
    }

    /**
     * Valid only after initAndroidView, which assigns backgroundImage.
     */
    public void setBackground(int resource) {
        backgroundImage.setImageResource(resource);
    }
}
