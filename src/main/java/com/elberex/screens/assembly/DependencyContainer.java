package com.elberex.screens.assembly;

/**
 * Marker for an object whose {@link com.elberex.feather.Provides} methods are read by
 * {@link Assembly#addDependencyContainer(DependencyContainer)}. Methods without that annotation
 * are ignored, so a module may itself be its container.
 */
public interface DependencyContainer {
}
