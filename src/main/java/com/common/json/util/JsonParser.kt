package com.common.json.util

import com.google.gson.Gson
import com.google.gson.JsonParseException
import kotlin.reflect.KClass

object JsonParser {
    private val gson = Gson()

    /**
     * Reads [json] as [type]; a text that is not such JSON gives null.
     */
    fun <T : Any> from(json: String?, type: KClass<T>): T? =
        try {
            gson.fromJson(json, type.java)
        } catch (e: JsonParseException) {
            null
        }
}
