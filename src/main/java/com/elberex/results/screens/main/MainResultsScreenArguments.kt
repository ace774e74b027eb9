/*
 * Carries the results filter; isShowKpiTab is true only when that filter is ResultType.Kpi.
 */
package com.elberex.results.screens.main

import com.elberex.core.data.ResultType
import com.elberex.screens.ScreenArguments

class MainResultsScreenArguments(val filter: ResultType) : ScreenArguments {

    val isShowKpiTab: Boolean
        get() = filter == ResultType.Kpi

}
