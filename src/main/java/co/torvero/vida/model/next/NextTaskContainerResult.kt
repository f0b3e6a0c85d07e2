/*
 * Gson-mapped response wrapping an optional next task container and its meta.
 */
package co.torvero.vida.model.next

import co.torvero.vida.model.etc.Meta
import co.torvero.vida.model.task.Task
import com.google.gson.annotations.SerializedName

data class NextTaskContainerResult(
    val data: NextTaskContainer?,
    @SerializedName("meta")
    private val _meta: Meta?
) {

    /**
     * Substitutes a default Meta when the response has none.
     */
    val meta get() = _meta ?: Meta()

    fun isLecture(): Boolean = (data?.getType() == Task.Type.watchingLecture)
}
