/*
 * Gson-mapped record of one answer given to a task, where constructor defaults fill in any fields
 * missing from the JSON.
 */
package co.torvero.vida.model.task.consumption

import co.torvero.vida.model.etc.Meta
import co.torvero.vida.model.task.ResultValue

import com.google.gson.annotations.SerializedName

data class TaskConsumption(
    @SerializedName("task_id") val id: Int = 0,
    val value: ResultValue = ResultValue(),
    @SerializedName("consumed_at") val consumedAt: String = "",
    @SerializedName("meta") private val _meta: Meta? = null
) {
    /**
     * Never null: a missing meta yields a new Meta().
     */
    val meta get() = _meta ?: Meta()
}
