/*
 * Describes the messages module for the app's module list: its id, which matches MessagesModule,
 * its name, its drawer icon and its title from string resources. The injected constructor passes
 * no new-material counter provider, while the second constructor lets a caller supply one.
 */
package com.elberex.message_chat;

import android.content.Context;

import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;

import javax.inject.Inject;

public class MessagesModuleDescription extends ElberexModuleDescription {

    @Inject
    public MessagesModuleDescription(Context context, ConfigurationManager configurationManager) {
        super(context, configurationManager, null);
    }

    public MessagesModuleDescription(Context context, ConfigurationManager configurationManager, NewMaterialCounterProvider counterProvider) {
        super(context, configurationManager, counterProvider);
    }


    @Override
    public int getId() {
        return MessagesModule.MODULE_ID;
    }

    /**
     * Имя модуля
     */
    @Override
    protected String getModuleName() {
        return "messages";
    }

    @Override
    public int getDrawable() {
        return R.drawable.ic_drawer_message;
    }

    @Override
    protected String getDefaultTitle() {
        // Read from resources on each call, unlike the fixed module name above.
        return getContext().getString(R.string.messages_screen_title_text);
    }
}
