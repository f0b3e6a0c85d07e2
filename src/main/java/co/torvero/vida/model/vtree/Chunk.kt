/*
 * Holds one chunk's text, image and sound fields, each nullable with an empty default.
 */
package co.torvero.vida.model.vtree

import com.google.gson.annotations.SerializedName

data class Chunk(
    val id: Int = -1,
    @field:SerializedName("text_en")val textEn: String? = "",
    @field:SerializedName("text_kr")val textKr: String? = "",
    @field:SerializedName("image_en")val imageEn: String? = "",
    @field:SerializedName("image_kr")val imageKr: String? = "",
    @field:SerializedName("sound_en")val soundEn: String? = ""
) {
    /**
     * Returns the field whose JSON key matches; an unknown key gives null, as does a null field.
     */
    operator fun get(key: String) = when (key) {
        "text_en" -> textEn
        "text_kr" -> textKr
        "image_en" -> imageEn
        "image_kr" -> imageKr
        "sound_en" -> soundEn
        else -> null
    }
}
