/*
 * Gson deserializer that picks a WidgetData subtype from the keys present in the JSON. Arrays are
 * typed by their first element, and objects by the first matching key in a fixed order. Anything
 * unmatched becomes an empty WidgetData, and the chosen type is parsed by the Gson returned from
 * the supplied function.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.screens.kpi.dto.KpiInfoDto
import com.elberex.core.screens.kpi.dto.KpiInformation
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

internal class WidgetDataDeserializer(private val gson: () -> Gson) : JsonDeserializer<WidgetData> {

    // The concrete widget data type is chosen by the keys present in the JSON.
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WidgetData {
        return when {
            json is JsonArray -> {
                // This empty list is returned for an empty array, for an array whose first element
                // isn't an object, and when no key matches.
                var list: WidgetList<*> = WidgetList<Any>()

                if (json.size() != 0) {
                    (json.get(0) as? JsonObject)?.let {
                        when {
                            // Only the first element decides the element type; entity_id is
                            // checked before amount, and amount before comment.
                            it.has("entity_id") -> list = gson().fromJson(json, object : TypeToken<WidgetList<MonthFocus>>() {}.type)
                            it.has(ResultData::amount.name) -> list = gson().fromJson(json, object : TypeToken<WidgetList<ResultData>>() {}.type)
                            it.has(PersonalDataStatus::comment.name) -> list = gson().fromJson(json, object : TypeToken<WidgetList<PersonalDataStatus>>() {}.type)
                        }
                    }
                }
                list
            }
            json is JsonObject -> {
                when {
                    // Order matters here. An object with both badges and trainings becomes
                    // RewardData, and ContinueData takes any remaining object that has image.
                    json.has("users") -> gson().fromJson(json, MyTeamData::class.java)
                    json.has(RewardData::badges.name) -> gson().fromJson(json, RewardData::class.java)
                    json.has(TrainingData::trainings.name) -> gson().fromJson(json, TrainingData::class.java)
                    json.has(TestData::tests.name) -> gson().fromJson(json, TestData::class.java)
                    // .name yields the Kotlin property name, so this checks for a place key.
                    json.has(RatingData::place.name) -> gson().fromJson(json, RatingData::class.java)
                    json.has(ContinueData::image.name) -> gson().fromJson(json, ContinueData::class.java)
                    json.has(DiscoverData::discovers.name) -> gson().fromJson(json, DiscoverData::class.java)
                    json.has("info_string") -> gson().fromJson(json, KpiInformation::class.java)
                    // comment is checked after all earlier keys, so an object with both place and
                    // comment parses as RatingData.
                    json.has(PersonalDataStatus::comment.name) -> gson().fromJson(json, PersonalDataStatus::class.java)
                    json.has("total_amount") -> gson().fromJson(json, KpiInfoDto::class.java)
                    else -> object : WidgetData {}
                }
            }
            else -> object : WidgetData {}
        }
    }
}
