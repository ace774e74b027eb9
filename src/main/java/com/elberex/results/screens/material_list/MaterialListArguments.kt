package com.elberex.results.screens.material_list

import com.elberex.core.data.ResultType
import com.elberex.screens.ScreenArguments

/**
 * Аргументы для MaterialListAndroidScreen та presenter
 */
open class MaterialListArguments(
        /**
         * Текущее значение фильтра в модуле "Результаты"
         */
        val filter: ResultType
) : ScreenArguments
