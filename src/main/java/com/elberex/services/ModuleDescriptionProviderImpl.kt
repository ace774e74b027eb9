/*
 * Resolves a module's string key to its description object, fetched by class from the
 * application's assembly. Each recognised key maps to one description class, and an unknown key
 * returns null. The keys match those of the availability provider except "shop", which has no
 * numeric id there, while "personal_data", "certificates", "competencies" and "kpi" have ids there
 * but no description here.
 */
package com.elberex.services

import com.elberex.attestation.AttestationModuleDescription
import com.elberex.core.app.BaseApp
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.discover.DiscoverModuleDescription
import com.elberex.events.EventsModuleDescription
import com.elberex.gift_store.screens.GiftStoreModuleDescription
import com.elberex.info.InfoModuleDescription
import com.elberex.learn.LearnModuleDescription
import com.elberex.message_chat.MessagesModuleDescription
import com.elberex.myteam.MyTeamModuleDescription
import com.elberex.rating.RatingModuleDescription
import com.elberex.results.ResultsModuleDescription

import javax.inject.Inject

class ModuleDescriptionProviderImpl @Inject constructor() : ModuleDescriptionProvider {



    override fun getModuleDescription(moduleKey: String): ElberexModuleDescription? {
        // Nothing is cached in this class, so every call goes back through the application
        // instance and its assembly to get the object.
        return when (moduleKey) {
            "events" -> return BaseApp.getApplication().assembly.getInstance(EventsModuleDescription::class.java)
            "trainings" -> return BaseApp.getApplication().assembly.getInstance(LearnModuleDescription::class.java)
            "results" -> return BaseApp.getApplication().assembly.getInstance(ResultsModuleDescription::class.java)
            "messages" -> return BaseApp.getApplication().assembly.getInstance(MessagesModuleDescription::class.java)
            "discovers" -> return BaseApp.getApplication().assembly.getInstance(DiscoverModuleDescription::class.java)
            "achievements" -> return BaseApp.getApplication().assembly.getInstance(RatingModuleDescription::class.java)
            "team" -> return BaseApp.getApplication().assembly.getInstance(MyTeamModuleDescription::class.java)
            "evaluations" -> return BaseApp.getApplication().assembly.getInstance(AttestationModuleDescription::class.java)
            "infos" -> return BaseApp.getApplication().assembly.getInstance(InfoModuleDescription::class.java)
            "shop" -> return BaseApp.getApplication().assembly.getInstance(GiftStoreModuleDescription::class.java)
            else -> null
        }
    }


}
