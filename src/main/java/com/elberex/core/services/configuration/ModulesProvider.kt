/*
 * Mirrors a module map as ConfigurationModule rows: saveModules replaces the whole table, and
 * getModule reads one row by key.
 */
package com.elberex.core.services.configuration

import com.elberex.core.di.annotations.Configuration
import com.elberex.core.services.configuration.data.ConfigurationModuleDto
import com.elberex.objectstore.DaoExtender
import com.elberex.objectstore.DaoProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ModulesProvider @Inject constructor(
        @Configuration dao: DaoProvider
) : DaoExtender<String, ConfigurationModule>(dao, ConfigurationModule::class.java) {

    fun getModule(moduleKey: String) = getObject(moduleKey)

    fun saveModules(modules: Map<String, ConfigurationModuleDto>) {
        // Clearing first leaves exactly the given modules, and an empty map empties the table.
        deleteAll()
        // Rows are added by ascending order, so orders 3, 1, 2 go in as 1, 2, 3.
        addList(
                modules.map {
                    ConfigurationModule(
                            key = it.key,
                            title = it.value.title,
                            isAvailable = it.value.available,
                            order = it.value.order,
                            defaultSettings = it.value.defaultSettings
                    )
                }.sortedBy { it.order }
        )
    }
}
