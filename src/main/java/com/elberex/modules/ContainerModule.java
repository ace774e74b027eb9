/*
 * Extends Module with a start module id and an int array of module ids.
 */
package com.elberex.modules;

public interface ContainerModule extends Module {
    int getStartModuleId();
    int[] getModules();
}
