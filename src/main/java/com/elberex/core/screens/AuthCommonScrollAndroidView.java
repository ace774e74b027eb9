/*
 * Base view that wraps a screen's own root in a shared scrolling authorisation layout with a
 * background image. initAndroidView inflates the wrapper, places the screen's root inside its
 * container and shifts the wrapper up by the status bar height. addToContainer then adds the
 * wrapper, not the screen's root, to the host.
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

public abstract class AuthCommonScrollAndroidView<PRESENTER extends Presenter> extends AndroidView<PRESENTER> {
    private ElberexAuthorizationCropImageView backgroundImage;
    private ViewGroup root;

    @Override
    public void initAndroidView(ViewGroup rootView, View toolbar, Activity activity) {
        super.initAndroidView(rootView, toolbar, activity);
        // Passing rootView with attachToRoot false gives the wrapper layout params from rootView
        // without attaching it, which the margin cast below relies on.
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.screen_authorization_scroll_common, rootView, false);
        ViewGroup container = root.findViewById(R.id.container);
        backgroundImage = root.findViewById(R.id.background_image);
        addToContainerView(container);
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        // A negative top margin equal to the system status bar height pulls the wrapper up under
        // the status bar.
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
