/*
 * Request body sending a task's answer; taskId serializes as task_id.
 */
package co.torvero.vida.model.task.consumption

import com.google.gson.annotations.SerializedName

data class TaskConsumptionParams(@SerializedName("task_id")val taskId: Int, val value: String)
