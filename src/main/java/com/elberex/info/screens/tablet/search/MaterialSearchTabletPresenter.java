/*
 * Presenter for the two-pane material search tablet screen, using MaterialsArguments as its
 * argument type.
 */
package com.elberex.info.screens.tablet.search;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.types.base.interactor.Interactor;

public class MaterialSearchTabletPresenter
        extends DualPanePresenter<InfoRouter, MaterialSearchTabletView, Interactor, MaterialsArguments> {
}
