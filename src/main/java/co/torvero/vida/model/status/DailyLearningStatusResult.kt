/*
 * Wraps a DailyLearningStatus as the data field of a result.
 */
package co.torvero.vida.model.status

data class DailyLearningStatusResult(val data: DailyLearningStatus)
