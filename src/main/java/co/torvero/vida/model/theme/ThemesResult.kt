/*
 * Wraps a list of themes; data may still be null, and meta falls back to a new Meta.
 */
package co.torvero.vida.model.theme

import co.torvero.vida.model.etc.Meta
import com.google.gson.annotations.SerializedName

data class ThemesResult(
    val data: List<Theme>? = emptyList(),
    @SerializedName("meta") private val _meta: Meta? = Meta()
) {

    val meta: Meta
        get() = _meta ?: Meta()
}
