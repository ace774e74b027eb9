/*
 * Answers whether app modules are available by matching module keys against the module list of the
 * current configuration, and translates between numeric module ids and string keys. Every
 * availability check reads the modules property, whose getter first refreshes a cached list from
 * the configuration manager. The id overload converts to a key and delegates to the key overload,
 * and the Module overload also resolves its id to a key. The two lookup tables hold the same
 * thirteen id–key pairs in opposite directions, so changing one needs the matching change in the
 * other.
 */
package com.elberex.services

import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.configuration.ConfigurationModule
import com.elberex.modules.Module

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ModuleAvailabilityProviderImpl @Inject constructor(
        private val configurationManager: ConfigurationManager
) : ModuleAvailabilityProvider {

    /**
     * Timestamp of the configuration the cached list came from; 0 means no configuration has been
     * taken.
     */
    private var updatedAt: Long = 0

    // Refreshed from the current configuration bean on every access
    private var modules: List<ConfigurationModule> = arrayListOf()
        get() {
            configurationManager.configurationBean?.let {
                // A newer or equal timestamp replaces the cache: with 5 stored, a bean at 7
                // supplies its list and 7 is stored, while a bean at 3 leaves the cached list in
                // place.
                if (it.updatedAt >= updatedAt) {
                    field = it.modules
                    updatedAt = it.updatedAt
                }
            } ?: let {
                field = arrayListOf()
                updatedAt = 0
            }
            return field
        }

    override fun isModuleAvailable(module: Module): Boolean {
        modules.forEach {
            val moduleKey = getModuleKey(module.id)
            // The first entry with a matching key decides; an id with no key, or a key missing
            // from the list, gives false.
            if (moduleKey != null && moduleKey == it.key) {
                return it.isAvailable
            }
        }
        return false
    }

    override fun isModuleAvailable(moduleId: Int): Boolean {
        val key = getModuleKey(moduleId)
        return isModuleAvailable(key)
    }

    override fun isModuleAvailable(moduleKey: String?): Boolean {
        modules.forEach {
            // A null key never matches, so it gives false.
            if (moduleKey != null && moduleKey == it.key) {
                return it.isAvailable
            }
        }
        return false
    }

    override fun getModuleId(moduleKey: String?): Int? {
        return moduleKey?.let {
            when (it) {
                "evaluations" -> 43780
                "trainings" -> 43783
                "results" -> 43944
                "personal_data" -> 20032019
                "certificates" -> 1488
                "team" -> 43844
                "competencies" -> 19032019
                "achievements" -> 43800
                "kpi" -> 290319
                "discovers" -> 43784
                "messages" -> 43792
                "infos" -> 43781
                "events" -> 3122018
                else -> null
            }
        }
    }

    override fun getModuleKey(moduleId: Int): String? {
        return when (moduleId) {
            19032019 -> {
                "competencies"
            }
            20032019 -> {
                "personal_data"
            }
            43800 -> {
                "achievements"
            }
            1488 -> {
                "certificates"
            }
            43784 -> {
                "discovers"
            }
            43792 -> {
                "messages"
            }
            290319 -> {
                "kpi"
            }
            3122018 -> {
                "events"
            }
            43783 -> {
                "trainings"
            }
            43781 -> {
                "infos"
            }
            43780 -> {
                "evaluations"
            }
            43844 -> {
                "team"
            }
            43944 -> {
                "results"
            }
            else -> null
        }
    }
}
