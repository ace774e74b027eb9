package com.elberex.core.screens.cropper_screen;

import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * The cropper works on the view alone; its interactor does nothing.
 */
public class CropperInteractor extends Interactor {

    /**
     * Kept injectable so the screen can be given one, though it holds nothing.
     */
    @Inject
    public CropperInteractor() {
    }
}
