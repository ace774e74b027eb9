/*
 * Singleton that shows or hides the company logo on the current activity's ElberexToolbar.
 * attachActivity must run before the other calls can act, since it looks up R.id.toolbar.
 * detachActivity drops that reference, and until the next attach both hide and show do nothing.
 */
package com.elberex.core.view;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.elberex.core.R;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.configuration.ConfigurationManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LogoController {

    private ElberexToolbar toolbar;

    private final boolean isTablet;
    private final ConfigurationManager configurationManager;

    @Inject
    public LogoController(@IsTablet boolean isTablet,
                          ConfigurationManager configurationManager) {
        this.isTablet = isTablet;
        this.configurationManager = configurationManager;
    }

    public void hideLogo() {
        if (toolbar != null) {
            toolbar.hideLogo();
        }
    }

    public void showCompanyLogo() {
        // On phones showCompanyLogo hides the logo, whatever the company configuration.
        if (!isTablet) {
            hideLogo();
            return;
        }

        if (toolbar != null) {
            // The configured image is used only when the company, its logo, the origin size and
            // that size's url are all non-null; otherwise the bundled toolbar logo drawable is
            // shown.
            if (configurationManager.getCompany() != null
                    && configurationManager.getCompany().getLogo() != null
                    && configurationManager.getCompany().getLogo().origin != null
                    && configurationManager.getCompany().getLogo().origin.url != null) {
                toolbar.setLogo(configurationManager.getCompany().getLogo());
            } else {
                toolbar.setLogo(ContextCompat.getDrawable(toolbar.getContext(), R.drawable.pic_toolbar_logo));
            }
        }
    }

    public void detachActivity() {
        this.toolbar = null;
    }

    public void attachActivity(AppCompatActivity appCompatActivity) {
        this.toolbar = appCompatActivity.findViewById(R.id.toolbar);
    }

}
