/*
 * Declares the injectable screen for the Info section's main page, passing MainPresenter,
 * MainAndroidView and MainInteractor to the Screen base constructor, with MaterialsArguments as
 * its argument type.
 */
package com.elberex.info.screens.main;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * Главный экран раздела Информация.
 */
public class MainAndroidScreen extends Screen<InfoRouter, MainPresenter, MainAndroidView, MainInteractor, MaterialsArguments> {

    @Inject
    public MainAndroidScreen(MainPresenter presenter, MainAndroidView main, MainInteractor interactor) {
        super(presenter, main, interactor);
    }
}
