package com.elberex.attestation.data.response.competencies

/**
 * Body of a request for the competencies tests, or their statistics, with these ids.
 */
class CompetenciesTestByIdResponse(val ids: List<Int>)
