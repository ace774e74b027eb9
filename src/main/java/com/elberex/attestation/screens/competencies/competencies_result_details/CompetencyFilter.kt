package com.elberex.attestation.screens.competencies.competencies_result_details

/**
 * Orders of the competency result details; index is the position in the sort dialog.
 */
enum class CompetencyFilter(val index: Int) {
    Worst(0),
    Best(1),
    Alphabet(2),
    AlphabetDesc(3);

    companion object {
        /**
         * Throws NoSuchElementException for any index outside 0 to 3.
         */
        fun indexOf(index: Int): CompetencyFilter = values().first { it.index == index }
    }
}
