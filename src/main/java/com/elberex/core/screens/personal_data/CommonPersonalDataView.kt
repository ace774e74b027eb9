package com.elberex.core.screens.personal_data

import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter

/**
 * Base of the personal data screens, the form and the thanks for it.
 */
abstract class CommonPersonalDataView<P : Presenter<*, *, *, *>> : AndroidView<P>()
