/*
 * Maps a parsed course-list response to a list screen state, and only code 200 counts as success.
 */
package co.torvero.vida.curation.course.all

import co.torvero.vida.model.curation.CourseListResult
import co.torvero.vida.model.curation.CourseWrapper
import co.torvero.vida.model.etc.ParsedResponse
import io.reactivex.functions.Function

object CourseListMapper : Function<ParsedResponse<CourseListResult>, CourseListViewModel.CourseListState> {

    override fun apply(response: ParsedResponse<CourseListResult>): CourseListViewModel.CourseListState {
        val (code, successBody, failureBody) = response

        // On 200 a Header item always goes first, so three courses become four items, and a null
        // data field leaves just the header; isPaid falls back to false when meta or level is
        // missing.
        return if (code == 200) {
            CourseListViewModel.CourseListState.Success(
                listOf(
                    CourseWrapper.Header()
                ) + (successBody?.data ?: emptyList()),
                successBody?.meta?.level?.isPaid ?: false
            )
        } else {
            CourseListViewModel.CourseListState.Error(Throwable(failureBody?.error?.errorMessage))
        }
    }
}
