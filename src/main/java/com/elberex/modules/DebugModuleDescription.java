/*
 * Describes the debug menu entry with a literal title, the app icon and MODULE_ID.
 * ElberexModuleDescriptionFactory matches MODULE_ID to build it.
 */
package com.elberex.modules;

import com.elberex.R;
import com.elberex.core.module.ElberexModuleDescription;

public class DebugModuleDescription extends ElberexModuleDescription {

    public final static int MODULE_ID = 48372;

    public DebugModuleDescription() {
        // No context or other data reaches the base class; the title comes from getTitle rather
        // than a resource.
        super(null, null, null);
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
        return R.drawable.ic_app_icon;
    }

    @Override
    public String getTitle() {
        return "debug menu";
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }
}
