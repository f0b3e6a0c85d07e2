/*
 * Holds a numbering format, level and level text, with Gson reading level_text into levelText.
 */
package co.torvero.vida.model.vtree

import com.google.gson.annotations.SerializedName

data class Numbering(
    val format: String = "",
    val level: Int = 0,
    @field:SerializedName("level_text") val levelText: String = ""
)
