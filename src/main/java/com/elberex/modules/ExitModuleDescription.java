/*
 * Describes the logout drawer entry. The title comes from a string resource, a version line is
 * built once from the package info, and ExitModule.MODULE_ID serves as the id.
 */
package com.elberex.modules;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elberex.R;
import com.elberex.core.module.ElberexModuleDescription;

import java.util.Locale;

public class ExitModuleDescription extends ElberexModuleDescription {

    private final String title;
    private final String version;

    public ExitModuleDescription (Context context){
        super(context, null, null);

        title = context.getString(R.string.common_logout_button);

        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For hint text "Version", versionName "1.2" and versionCode 12 the result is
            // "Version: 1.2", a line break, then "(12)". The default locale formats the number.
            version = String.format(Locale.getDefault(), "%1$s: %2$s\n(%3$d)",
                    context.getString(R.string.common_version_hint_text),
                    pInfo.versionName, pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the exception is printed and getVersion returns null.
            e.printStackTrace();
        }
        this.version = version;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getVersion(){
        return version;
    }

    @Override
    protected String getDefaultTitle() {
        return null;
    }

    @Override
    protected String getModuleName() {
        return null;
    }

    @Override
    public int getDrawable() {
        return R.drawable.ic_drawer_exit;
    }

    @Override
    public int getId() {
        return ExitModule.MODULE_ID;
    }
}
