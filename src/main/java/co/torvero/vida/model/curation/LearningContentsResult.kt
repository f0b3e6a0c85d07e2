/*
 * Wraps one learning content item together with a Meta value.
 */
package co.torvero.vida.model.curation

import co.torvero.vida.model.etc.Meta

data class LearningContentsResult (
    val data: LearningContents,
    val meta: Meta
)
