/*
 * Carries the company name and logo, either of which may be null.
 */
package com.elberex.core.services.configuration.data

import com.elberex.core.data.api.Image
import java.io.Serializable

class ConfigurationCompanyBean constructor(
    var name: String? = null,
    var logo: Image? = null
) : Serializable
