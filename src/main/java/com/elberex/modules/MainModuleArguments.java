package com.elberex.modules;

/**
 * Arguments of the main container module: the module a link names and the link itself.
 */
public class MainModuleArguments implements ModuleArguments {

    private final String module;
    private final String url;

    /**
     * Stores both values as given, without checks.
     */
    public MainModuleArguments(String module, String url) {
        this.module = module;
        this.url = url;
    }

    public String getModule() {
        return module;
    }

    public String getUrl() {
        return url;
    }
}
