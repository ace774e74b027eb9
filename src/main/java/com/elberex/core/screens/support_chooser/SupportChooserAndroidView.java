/*
 * Shows the transparent support-chooser overlay with call, email and FAQ options and forwards each
 * tap to the presenter. A tap on the root layout outside the options closes the chooser, and the
 * overlay fades in once all listeners are set.
 */
package com.elberex.core.screens.support_chooser;

import android.view.View;

import com.elberex.core.R;
import com.elberex.screens.android.screen.base.AndroidView;

public class SupportChooserAndroidView extends AndroidView<SupportChooserPresenter> {

    /**
     * Bound in bindView, so the visibility methods below work only after it has run.
     */
    private View call,
            email, faq;

    @Override
    protected void bindView(View view) {
        call = view.findViewById(R.id.call_layout);
        email = view.findViewById(R.id.email_layout);
        faq = view.findViewById(R.id.faq_layout);
        call.setOnClickListener(v -> getPresenter().onCallClick());
        // The email text resource is passed along as the subject line for the mail app.
        email.setOnClickListener(v -> getPresenter().onEmailClick(getRoot().getResources().getString(R.string.common_support_email_text)));
        faq.setOnClickListener(v -> getPresenter().onFaqClick());
        view.findViewById(R.id.root_support).setOnClickListener(v -> getPresenter().removeSupportChooser());

        fadeIn(view);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_support;
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    public void visibleMailIcon() {
        email.setVisibility(View.VISIBLE);
    }

    public void goneMailIcon() {
        email.setVisibility(View.GONE);
    }

    public void visibleCallIcon() {
        call.setVisibility(View.VISIBLE);
    }

    public void goneCallIcon() {
        call.setVisibility(View.GONE);
    }

    public void goneFaqIcon() {
        faq.setVisibility(View.GONE);
    }

    public void visibleFaqIcon() {
        faq.setVisibility(View.VISIBLE);
    }
}
