package com.elberex.core.services.configuration

import com.elberex.core.services.configuration.data.ConfigurationBeanDTO

/**
 * A stored configuration together with the company's module list.
 */
class ConfigurationBean(
    val configuration: ConfigurationBeanDTO,
    val modules: List<ConfigurationModule>
) {
    /**
     * Comes from the stored configuration, not from the modules.
     */
    val updatedAt: Long
        get() = configuration.updatedAt
}
