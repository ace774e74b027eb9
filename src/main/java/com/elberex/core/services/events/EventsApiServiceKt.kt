/*
 * Top-level constants: the scope strings for the events query, and the numeric codes for filters
 * and for event types.
 */
package com.elberex.core.services.events

const val filterNotRequired = 2

const val typeRequired = 1

const val filterOnline = 3

const val typeOffline = 1

const val filterRequired = 1

const val filterOffline = 4

const val typeOnline = 2

const val scopeEvaluations = "my_evaluations"

const val scopePlans = "plans"

const val scopeAll = "all"

const val scopeEvents = "my_events"
