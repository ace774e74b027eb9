package com.elberex.modules;

/**
 * Module that runs an action when picked instead of showing screens.
 */
public interface ActionModule extends Module {

    /**
     * The action run when the module is picked.
     */
    Action getAction();

    interface Action {
        void action();
    }
}
