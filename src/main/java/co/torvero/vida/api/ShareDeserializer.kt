package co.torvero.vida.api

import co.torvero.vida.model.share.Share
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Picks the Share subtype by the entry's "provider": "kakao" gives Share.Kakao, read field by
 * field; any other provider, or none, gives Share.None.
 */
internal class ShareDeserializer : JsonDeserializer<Share> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Share = when (json.asJsonObject["provider"]?.takeUnless { it.isJsonNull }?.asString) {
        "kakao" -> context.deserialize<Share.Kakao>(json, Share.Kakao::class.java)
        else -> Share.None()
    }
}
