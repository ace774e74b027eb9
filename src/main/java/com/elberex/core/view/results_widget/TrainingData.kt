/*
 * Training list payload, chosen when a JSON object has a trainings key.
 */
package com.elberex.core.view.results_widget

internal class TrainingData(
    val trainings: Array<TrainingItem>
) : WidgetData
