/*
 * Declares the gift store as an ElberexModule with a fixed id and GiftStoreRouter for navigation.
 * Its start hooks do nothing, and it returns an empty anonymous dependency container, so it
 * contributes no dependencies of its own.
 */
package com.elberex.gift_store;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.module.ElberexModule;
import com.elberex.modules.ModuleArguments;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

public class GiftStoreModule extends ElberexModule<GiftStoreRouter, ModuleArguments> {

    public static final int MODULE_ID = 16072018;

    public GiftStoreModule(GiftStoreRouter router, Assembly assembly, AppEventBus bus) {
        super(router, assembly, bus);
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public void beforeStart() {

    }

    @Override
    public void build() {

    }

    @Override
    public DependencyContainer getDependencies() {
        return new DependencyContainer() {
        };
    }
}
