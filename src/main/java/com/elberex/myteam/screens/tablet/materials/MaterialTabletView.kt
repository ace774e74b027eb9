package com.elberex.myteam.screens.tablet.materials

import com.elberex.screens.android.screen.dualpane.DualPaneView

/** The tablet's two panes of the materials and a material. */
class MaterialTabletView : DualPaneView<MaterialTabletPresenter>()
