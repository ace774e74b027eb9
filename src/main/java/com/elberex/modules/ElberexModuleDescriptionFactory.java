/*
 * Turns a Module into the AndroidModuleDescription that presents it, by switching on
 * module.getId(). Most descriptions get the shared Context and ConfigurationManager. Modules that
 * expose a new-material counter provider also pass it in. The debug and exit descriptions are
 * keyed by constants on their own classes, and an id with no case gives null.
 */
package com.elberex.modules;

import android.content.Context;

import com.elberex.attestation.AttestationModule;
import com.elberex.attestation.AttestationModuleDescription;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.discover.DiscoverModule;
import com.elberex.discover.DiscoverModuleDescription;
import com.elberex.events.EventsModuleDescription;
import com.elberex.gift_store.screens.GiftStoreModuleDescription;
import com.elberex.info.InfoModule;
import com.elberex.info.InfoModuleDescription;
import com.elberex.learn.LearnModule;
import com.elberex.learn.LearnModuleDescription;
import com.elberex.message_chat.MessagesModule;
import com.elberex.message_chat.MessagesModuleDescription;
import com.elberex.myteam.MyTeamModule;
import com.elberex.myteam.MyTeamModuleDescription;
import com.elberex.profile.ProfileModuleDescription;
import com.elberex.rating.RatingModule;
import com.elberex.rating.RatingModuleDescription;
import com.elberex.results.ResultsModule;
import com.elberex.results.ResultsModuleDescription;
import com.elberex.screens.android.module.AndroidModuleDescription;
import com.elberex.screens.android.module.ModuleDescriptionFactory;

public class ElberexModuleDescriptionFactory implements ModuleDescriptionFactory {

    private final Context context;
    private final ConfigurationManager configurationManager;

    /**
     * Both arguments are stored once and shared by every description this factory creates, except
     * the debug one.
     */
    public ElberexModuleDescriptionFactory(final Context context, final ConfigurationManager configurationManager) {
        this.context = context;
        this.configurationManager = configurationManager;
    }

    @Override
    public AndroidModuleDescription createDescription(final Module module) {
        // Each case that casts module assumes the module with that id is of the matching class. A
        // module of another class with that id would throw ClassCastException here.
        switch (module.getId()) {
            case 43781:
                return new InfoModuleDescription(
                        this.context,
                        this.configurationManager,
                        ((InfoModule) module).getNewMaterialCounterProvider()
                );
            case 3122018:
                // The events, profile and gift store descriptions receive null as the counter
                // provider, and their cases do not cast the module.
                return new EventsModuleDescription(
                        this.context,
                        this.configurationManager,
                        null
                );

            case 43783:
                return new LearnModuleDescription(
                        this.context,
                        this.configurationManager,
                        ((LearnModule) module).getNewMaterialCounterProvider()
                );

            case 43944:
                return new ResultsModuleDescription(
                        this.context,
                        this.configurationManager,
                        ((ResultsModule) module).getNewMaterialCounterProvider()
                );

            case 43784:
                return new DiscoverModuleDescription(
                        this.context,
                        this.configurationManager,
                        ((DiscoverModule) module).getNewMaterialCounterProvider()
                );
            case 43800:
                return new RatingModuleDescription(
                        this.context,
                        this.configurationManager,
                        ((RatingModule) module).getNewMaterialCounterProvider()
                );
            case 43844:
                return new MyTeamModuleDescription(
                        this.context,
                        this.configurationManager,
                        ((MyTeamModule) module).getNewMaterialCounterProvider()
                );
            case 43786:
                return new ProfileModuleDescription(
                        this.context,
                        this.configurationManager,
                        null
                );
            case 43780:
                return new AttestationModuleDescription(
                        this.context,
                        this.configurationManager,
                        ((AttestationModule) module).getNewMaterialCounterProvider()
                );
            case 16072018:
                return new GiftStoreModuleDescription(
                        this.context,
                        this.configurationManager,
                        null
                );
            // The same value is the one AdminChannelStateHandler puts into CoreEvents.IsNewChanged
            // after saving messages.
            case 43792:
                return new MessagesModuleDescription(
                        this.context,
                        this.configurationManager,
                        ((MessagesModule)module).getNewMaterialCounterProvider()
                );
            // These labels come from constants declared on DebugModuleDescription and ExitModule.
            // A constant equal to another case label here would stop the switch compiling.
            case DebugModuleDescription.MODULE_ID:
                return new DebugModuleDescription();
            case ExitModule.MODULE_ID:
                // Only the exit description needs the context, to read its title and version
                // string.
                return new ExitModuleDescription(context);
            // Any other id returns null rather than throwing.
            default:
                return null;
        }
    }
}
