/*
 * Wraps a list of learning content history records under a data field.
 */
package co.torvero.vida.model.curation

data class LearningContentHistoryResult(
    val data: List<LearningContentHistory>
)
