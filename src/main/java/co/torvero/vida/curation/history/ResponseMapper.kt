/*
 * Turns a repository response into a history screen state. A non-200 code becomes Error, and a 200
 * becomes Success with the course list and the paid flag of the member level.
 */
package co.torvero.vida.curation.history

import co.torvero.vida.curation.history.CourseHistoryViewModel.HistoryState
import co.torvero.vida.model.curation.CourseListResult
import co.torvero.vida.model.curation.CourseWrapper
import co.torvero.vida.model.etc.ParsedResponse
import io.reactivex.functions.Function

internal object ResponseMapper : Function<ParsedResponse<CourseListResult>, HistoryState> {
    override fun apply(response: ParsedResponse<CourseListResult>): HistoryState {
        val (code, result, error) = response
        // For example, a 404 response becomes Error wrapping the server's error message, and that
        // message is null when the response carries no error body.
        return if (code != 200) {
            HistoryState.Error(Throwable(error?.error?.errorMessage))
        } else {
            // The header is only prepended when there is at least one course
            val list = result?.data?.takeIf { it.isNotEmpty() }
                ?.let { listOf(CourseWrapper.Header()) + it } ?: emptyList()
            listOf(CourseWrapper.Header()) + (result?.data ?: emptyList())
            // A missing meta or level counts as unpaid.
            val isPaid = result?.meta?.level?.isPaid() ?: false
            HistoryState.Success(list, isPaid)
        }
    }
}
