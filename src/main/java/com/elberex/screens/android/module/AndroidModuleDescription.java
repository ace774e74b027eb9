package com.elberex.screens.android.module;

/**
 * How a module appears in a container's menu.
 */
public interface AndroidModuleDescription {

    /**
     * Id of the described module.
     */
    int getId();

    /**
     * The module's text in its menu row.
     */
    String getTitle();

    /**
     * Icon resource of the menu item.
     */
    int getDrawable();
}
