/*
 * Mutable state of one section: name, progress and result counters with their maxima, interaction
 * count, state, availability, and material and section ids. Every constructor parameter has a
 * default, so SectionItem() yields a LOCKED, unavailable section with zero counters and -1 ids.
 */
package com.elberex.learn.data.beans.downloadable

class SectionItem(
    name: String = "", progress: Int = 0,
    maxProgress: Int = 0, result: Int = 0, maxResult: Int = 0,
    interactionsCount: Int = 0, state: SectionState = SectionState.LOCKED,
    materialIndex: Int = -1, materialId: Int = -1, sectionId: Int = -1,
    isSectionAvailable: Boolean = false
) {
    /**
     * number, type and sourceId are not constructor parameters; they start at 0, VIDEO and -1 and
     * must be set after construction.
     */
    var number = 0
    var name: String
    var progress: Int
    var maxProgress: Int
    var result: Int
    var maxResult: Int
    var interactionsCount: Int
    var state: SectionState
    var type = InteractionType.VIDEO
    var materialIndex: Int
    var materialId: Int
    var sectionId: Int
    var isSectionAvailable: Boolean
    var sourceId = -1

    /**
     * Copies each constructor argument into its mutable property declared above.
     */
    init {
        this.name = name
        this.progress = progress
        this.maxProgress = maxProgress
        this.result = result
        this.maxResult = maxResult
        this.interactionsCount = interactionsCount
        this.state = state
        this.materialIndex = materialIndex
        this.materialId = materialId
        this.sectionId = sectionId
        this.isSectionAvailable = isSectionAvailable
    }
}
