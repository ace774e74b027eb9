/*
 * Registration view that reuses the shared login view unchanged and only supplies its own layout;
 * bindView just delegates to the parent.
 */
package com.elberex.authorization.screens.login;

import android.view.View;

import com.elberex.authorization.R;
import com.elberex.authorization.screens.login.common.CommonLoginAndroidView;

public class RegistrationAndroidView extends CommonLoginAndroidView<RegistrationPresenter> {

    @Override
    protected void bindView(View view) {
        super.bindView(view);
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.screen_registration;
    }
}
