package com.elberex.results.screens.certificate_tablet

import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/** The certificates' two panes on a tablet ask nothing of the data. */
class CertificationDualPaneInteractor @Inject constructor() : Interactor()
