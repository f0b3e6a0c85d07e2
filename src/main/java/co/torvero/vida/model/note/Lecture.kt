/*
 * Pairs an optional lecture Video with a Note, both null by default.
 */
package co.torvero.vida.model.note

import co.torvero.vida.model.lecture.Note
import co.torvero.vida.model.lecture.Video

data class Lecture(
    val video: Video? = null,
    val note: Note? = null
)
