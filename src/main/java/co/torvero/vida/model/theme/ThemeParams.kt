/*
 * Request parameters for a theme; metadatumId is sent as metadatum_id.
 */
package co.torvero.vida.model.theme

import com.google.gson.annotations.SerializedName

data class ThemeParams(
    val token: String,
    val part: Int,
    @SerializedName("metadatum_id") val metadatumId: Int
)
