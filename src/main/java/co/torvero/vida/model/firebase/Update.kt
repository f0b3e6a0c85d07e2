/*
 * Holds a minimum version code read from the Firebase key min_version_code, defaulting to
 * Long.MAX_VALUE, plus a title and description.
 */
package co.torvero.vida.model.firebase

import com.google.firebase.database.PropertyName

data class Update(
    @PropertyName("min_version_code") @JvmField val minVersionCode: Long = Long.MAX_VALUE,
    val title: String = "",
    val description: String = ""
)
