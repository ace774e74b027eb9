package com.elberex.myteam.services

import com.elberex.core.data.api.Image
import com.elberex.myteam.services.dtos.answers.ImageOption
import com.elberex.myteam.services.dtos.answers.Option
import com.elberex.myteam.services.dtos.answers.StringOption
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * An answer option is a text when the server sends a string, an image when it sends an image
 * object. The Gson instance is supplied lazily, which lets this deserializer be registered in it.
 */
class AnswerDeserializer(private val gson: () -> Gson) : JsonDeserializer<Option> {

    /**
     * Any primitive, including a number or a boolean, becomes text through asString. An object or
     * an array is read as an Image by the supplied Gson.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Option =
        if (json.isJsonPrimitive) StringOption(json.asString)
        else ImageOption(gson().fromJson(json, Image::class.java))
}
