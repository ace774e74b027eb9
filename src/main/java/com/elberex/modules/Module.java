/*
 * Contract every routable module meets: setup hooks, arguments and a numeric id.
 */
package com.elberex.modules;

public interface Module {
    void build();
    void beforeStart();
    void setArguments(ModuleArguments arguments);
    int getId();
}
