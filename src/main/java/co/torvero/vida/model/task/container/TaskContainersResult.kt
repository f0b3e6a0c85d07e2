/*
 * Response wrapper listing task containers; data may be null.
 */
package co.torvero.vida.model.task.container

import co.torvero.vida.model.etc.Meta

import com.google.gson.annotations.SerializedName

data class TaskContainersResult(
    val data: List<TaskContainer>?,
    @SerializedName("meta") private val _meta: Meta?,
) {
    /**
     * A missing meta falls back to a new Meta().
     */
    val meta get() = _meta ?: Meta()
}
