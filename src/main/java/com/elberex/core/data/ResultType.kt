/*
 * Lists result kinds; MaterialListBean uses their ordinal as its filter type.
 */
package com.elberex.core.data

enum class ResultType{
    Training,
    Test,
    Survey,
    Kpi,
    None,
    Events
}
