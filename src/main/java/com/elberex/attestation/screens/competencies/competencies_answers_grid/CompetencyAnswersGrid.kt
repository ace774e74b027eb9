/*
 * Holds the grid's test name, whether no attempts remain, and the per-question result list.
 */
package com.elberex.attestation.screens.competencies.competencies_answers_grid

import com.elberex.certification.data.answers.Answer

import java.util.LinkedList

class CompetencyAnswersGrid(val name: String,
                            val noAttempts: Boolean,
                            val answers: LinkedList<Answer>)
