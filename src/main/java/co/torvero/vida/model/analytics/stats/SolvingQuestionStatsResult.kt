/*
 * Wraps a possibly null list of dated solved counts with its paging metadata.
 */
package co.torvero.vida.model.analytics.stats

data class SolvingQuestionStatsResult(
    val data: List<SolvingQuestionStat>?,
    val meta: Meta
)
