/*
 * Registers the access-code flow as an ElberexModule: the injected router, assembly and event bus
 * go straight to the base class, and the module identifies itself by a fixed numeric id. It
 * supplies no dependencies and does no work in its start hooks.
 */
package com.elberex.common.modules

import com.elberex.core.events.AndroidAppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.core.module.accesscode.modules.AccessCodeRouter
import com.elberex.modules.ModuleArguments
import com.elberex.screens.assembly.Assembly
import com.elberex.screens.assembly.DependencyContainer

import javax.inject.Inject

class AccessCodeModule @Inject constructor(router: AccessCodeRouter,
                                            assembly: Assembly,
                                            eventBus: AndroidAppEventBus) :
    ElberexModule<AccessCodeRouter, ModuleArguments>(router, assembly,
        eventBus) {

    companion object {
        const val MODULE_ID = 5012018
        const val PREVIUS_SCREEN = "PREVIUS_SCREEN"
    }

    override fun getDependencies(): DependencyContainer {
        // A new empty anonymous container is created on each call, so the module adds no
        // dependencies of its own.
        return object: DependencyContainer {
        }
    }

    override fun getId() = MODULE_ID

    override fun beforeStart() {
    }

    override fun build() {
    }
}
