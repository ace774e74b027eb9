package com.elberex.attestation.data.response.competencies

import com.elberex.attestation.data.dto.UpdateItem

/**
 * Every competencies test still on the server, with its change times.
 */
class CompetenciesTestUpdatesResponse(val tests: List<UpdateItem> = ArrayList())
