package com.elberex.myteam.screens.tablet.materials

import com.elberex.screens.android.screen.dualpane.DualPaneView

class MaterialTabletView : DualPaneView<MaterialTabletPresenter>()
