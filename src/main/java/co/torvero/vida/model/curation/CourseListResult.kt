/*
 * Pairs a list of CourseWrapper.Course items with one shared Meta block.
 */
package co.torvero.vida.model.curation

import co.torvero.vida.model.etc.Meta

data class CourseListResult(
    val data: List<CourseWrapper.Course>,
    val meta: Meta
)
