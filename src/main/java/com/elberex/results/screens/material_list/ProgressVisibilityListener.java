/*
 * Callbacks for a fade-in and a fade-out of progress visibility.
 */
package com.elberex.results.screens.material_list;

public interface ProgressVisibilityListener {

    void onFadeIn();

    void onFadeOut();
}
