/*
 * Parameterizes BaseElberexBean with a map from module key to ConfigurationModuleDto.
 */
package com.elberex.core.services.configuration.data

import com.elberex.core.data.api.BaseElberexBean
import java.io.Serializable

class ModulesResponse: BaseElberexBean<Map<String, ConfigurationModuleDto>, Any>(), Serializable
