package com.elberex.core.data

/**
 * Items of a training's contents list; built from its materials, read back as the list.
 */
class ResultComponentData(materials: List<Any>) {
    val list: List<Any> = materials
}
