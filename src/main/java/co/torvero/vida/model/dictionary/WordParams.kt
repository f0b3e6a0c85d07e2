/*
 * Pairs a brief definition, read from the JSON key content, with a registered flag.
 */
package co.torvero.vida.model.dictionary

import com.google.gson.annotations.SerializedName

data class WordParams(
    @SerializedName("content") val briefDefinition: BriefDefinition,
    val registered: Boolean
)
