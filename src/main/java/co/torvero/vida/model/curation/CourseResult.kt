/*
 * Pairs a single CourseWrapper.Course with the Meta block from its reply.
 */
package co.torvero.vida.model.curation

import co.torvero.vida.model.etc.Meta

class CourseResult(
    val data: CourseWrapper.Course,
    val meta: Meta
)
