package com.elberex.modules;

/**
 * Marker for the arguments a module receives before it starts.
 */
public interface ModuleArguments {
}
