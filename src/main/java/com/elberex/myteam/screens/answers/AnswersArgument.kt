package com.elberex.myteam.screens.answers

import com.elberex.core.view.adapters.header_expandable.Status
import com.elberex.myteam.data.HeaderData
import com.elberex.screens.ScreenArguments

/**
 * An employee's answers to a material's test: the material's header and status, whose answers and
 * the screen's title.
 */
class AnswersArgument(
    @JvmField val headerData: HeaderData,
    @JvmField val status: Status,
    @JvmField val materialId: Int,
    @JvmField val userId: Int,
    @JvmField val managerId: Int,
    @JvmField val title: String,
    @JvmField val type: String
) : ScreenArguments
