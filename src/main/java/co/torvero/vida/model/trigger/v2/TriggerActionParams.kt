/*
 * Pairs a trigger id with an action type under snake_case JSON keys.
 */
package co.torvero.vida.model.trigger.v2

import com.google.gson.annotations.SerializedName

data class TriggerActionParams(
    @field:SerializedName("trigger_id")val triggerId: Int,
    @field:SerializedName("action_type")val actionType: String
)
