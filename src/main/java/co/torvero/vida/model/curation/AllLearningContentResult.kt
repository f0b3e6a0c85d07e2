/*
 * Pairs a list of BaseLearningContent entries with one shared Meta block.
 */
package co.torvero.vida.model.curation

import co.torvero.vida.model.etc.Meta

data class AllLearningContentResult(
    val data: List<BaseLearningContent>,
    val meta: Meta
)
