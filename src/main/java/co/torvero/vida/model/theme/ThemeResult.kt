/*
 * Wraps one Theme; meta yields a new Meta when the response lacks one.
 */
package co.torvero.vida.model.theme

import co.torvero.vida.model.etc.Meta
import com.google.gson.annotations.SerializedName

class ThemeResult(
    val data: Theme,
    @SerializedName("meta") private val _meta: Meta?
) {

    val meta: Meta
        get() = _meta ?: Meta()
}
