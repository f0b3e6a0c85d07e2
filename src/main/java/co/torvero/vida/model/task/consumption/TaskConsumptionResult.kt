/*
 * Response wrapper whose data field holds one TaskConsumption.
 */
package co.torvero.vida.model.task.consumption

data class TaskConsumptionResult(val data: TaskConsumption)
