/*
 * String keys naming each dashboard widget type. Some names differ from their values: rewards
 * holds badge and continueData holds continue_learning.
 */
package com.elberex.core.view.results_widget

const val lastActivity = "last_activity"
const val sync = "sync"
const val results = "results"
const val monthFocus = "month_focus"
const val discover = "discover"
const val rewards = "badge"
const val rating = "rating"
const val personalData = "personal_data"
const val team = "team"
const val kpi = "kpi"
const val offline = "offline"
const val continueData = "continue_learning"
const val training = "training"
const val test = "test"
