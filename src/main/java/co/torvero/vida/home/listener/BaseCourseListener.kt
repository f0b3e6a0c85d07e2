package co.torvero.vida.home.listener

import co.torvero.vida.model.curation.CourseWrapper

/**
 * A tap on a course card. rank is the course's place in the list it was tapped in, or null when
 * the list has none.
 */
interface BaseCourseListener {
    fun onClickCourse(course: CourseWrapper.Course, rank: Int?)
}
