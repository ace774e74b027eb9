/*
 * Describes the gift store module to the core module framework by supplying its module name,
 * default title, drawer icon and numeric id to the base class, which receives the injected
 * context, configuration manager and new-material counter.
 */
package com.elberex.gift_store.screens;

import android.content.Context;

import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;
import com.elberex.gift_store.R;

import javax.inject.Inject;

public class GiftStoreModuleDescription extends ElberexModuleDescription {
    @Inject
    public GiftStoreModuleDescription(Context context, ConfigurationManager manager, NewMaterialCounterProvider newCounterProvider) {
        super(context, manager, newCounterProvider);
    }

    @Override
    protected String getModuleName() {
        // Module name "shop", the same prefix used by every endpoint path in GiftStoreApiService.
        return "shop";
    }

    @Override
    protected String getDefaultTitle() {
        // Resolved from string resources through the context each time it is called, so it follows
        // the current resource configuration.
        return getContext().getString(R.string.giftstore_title_text);
    }

    @Override
    public int getDrawable() {
        return R.drawable.ic_drawer_giftshop;
    }

    @Override
    public int getId() {
        // A fixed numeric id returned on every call.
        return 16072018;
    }
}
