/*
 * Holds one trigger action; every field has a default, and actionType maps to the JSON key
 * action_type.
 */
package co.torvero.vida.model.trigger.v2

import com.google.gson.annotations.SerializedName

data class TriggerAction(
    val id: Int = 0,
    val context: String = "",
    val type: String = "",
    val title: String = "",
    val message: String = "",
    val priority: Int = 0,
    @field:SerializedName("action_type")val actionType: String = ""
)
