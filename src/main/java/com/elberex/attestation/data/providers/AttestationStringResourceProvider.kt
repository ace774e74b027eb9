/*
 * Turns attestation string and plural resources into display text, using the application Context.
 * Plain strings pass through the core `string` helper. Counted phrases pass through
 * `quantityString`, where the first number picks the plural form and the rest fill the format.
 */
package com.elberex.attestation.data.providers

import android.content.Context
import com.elberex.attestation.R
import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.core.app.BaseApp
import com.elberex.core.R as Rs

class AttestationStringResourceProvider {

	/**
	 * The Context is taken from the application assembly when the provider is built, so BaseApp
	 * must be set up by then.
	 */
	private val context: Context =
		BaseApp.getApplication().assembly.getInstance(Context::class.java)

	fun getOpenQuestionHint() =
		string(context, R.string.tests_your_answer_placeholder_text)

	fun getOpenQuestionDescription() =
		string(context, R.string.tests_more_points_for_open_question_hint_text)

	fun getQustionsCountDescription(questionCount: Int) = quantityString(
		context,
		Rs.plurals.common_details_question_count,
		questionCount,
		questionCount
	)

	/**
	 * The plural form follows `turns`, and the format arguments are (currentTurn, turns). For
	 * example, turns=3 and currentTurn=1 gives the form for 3 filled with 1 and 3.
	 */
	fun getAttemptFromDescription(turns: Int, currentTurn: Int) = quantityString(
		context,
		Rs.plurals.common_d_from_d_attempts_text,
		turns,
		currentTurn,
		turns
	)

	/**
	 * The plural form follows maxScores, and the arguments are (userScore, maxScores).
	 */
	fun getScoresFromDescription(maxScores: Int, userScore: Int) = quantityString(
		context,
		Rs.plurals.common_d_from_d_points_text,
		maxScores,
		userScore,
		maxScores
	)

	fun getTestCheckedText() =
		context.getString(Rs.string.common_test_results_under_check_text)

	fun getNewTestCompetency(count: Int): CharSequence {
		// getQuantityText returns the unformatted plural text, so placeholders are not filled.
		return context.resources.getQuantityText(R.plurals.common_new_test_available_text, count)
	}

	fun getTestCompetencyPassed(count: Int): CharSequence {
		return context.resources.getQuantityText(R.plurals.common_test_passed_text, count)
	}

	fun getIsRatingString(): String {
		return context.getString(R.string.common_rating_in_rating_text)
	}

}
