/*
 * A tests-type report entry that carries only a percent, with no image or progress.
 */
package com.elberex.myteam.data

class MaterialAveragePassingDto(id: Int, name: String, percent: Float) :
    ReportMaterialStatusDto(
        id,
        name,
        ReportMaterialStatusDto.TYPE_TESTS,
        null,
        null,
        percent
    )
