package com.elberex.screens.android.module;

import com.elberex.modules.Module;

/**
 * Фабрика описаний AndroidModule
 */

public interface ModuleDescriptionFactory {

    /**
     * Создать {@link AndroidModuleDescription} для данного {@link Module}
     */
    AndroidModuleDescription createDescription(Module screenModule);

}
