/*
 * Holds the note filter choices as an immutable Data value in a behavior subject seeded from the
 * repository for contentType. Each setter emits a changed copy, and saveFilterResult writes the
 * current value back. initResult reads contentType when it builds the subject.
 */
package co.torvero.vida.main.note

import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class FilterViewModel(private val repository: SantaRepository) : PagedViewModel<FilterViewModel.Data>() {

    internal var contentType: NoteType = NoteType.QUESTION

    override fun initResult(): BehaviorSubject<FilterViewModel.Data> {
        return BehaviorSubject.createDefault(repository.loadNoteFilterResult(contentType))
    }

    /**
     * The map is copied before put, so the Data emitted earlier is not changed in place.
     */
    fun setPart(part: Int, checked: Boolean) {
        resultSubject.onNext(data.run {
            copy(parts = parts.toMutableMap().apply {
                put(part, checked)
            })
        })
    }

    fun setSpinnerPosition(spinnerType: FilterKind, i: Int) {
        resultSubject.onNext(when (spinnerType) {
            FilterKind.QUESTION -> data.copy(questionPosition = i)
            FilterKind.BOOKMARK -> data.copy(bookmarkPosition = i)
        })
    }

    /**
     * Drops repeats by data-class equality, so setting a value the filter already holds emits
     * nothing.
     */
    fun result(): Observable<Data> = resultSubject.distinctUntilChanged().observeOnMainThread()

    fun saveFilterResult() {
        repository.saveNoteFilterResult(contentType, data)
    }

    /**
     * By default every part, keys 1 to 7, is checked and both positions are 0.
     */
    data class Data(
        override val code: Int = 200,
        override val error: Error? = null,
        val bookmarkPosition: Int = 0,
        val questionPosition: Int = 0,
        val parts: Map<Int, Boolean> = (1..7).map { it to true }.toMap()
    ) : BaseData(code, error) {
        // Position 1 keeps only passed notes (true) and 2 only not passed (false); any other
        // value, such as the default 0, means no filter (null).
        val passed: Boolean? = when (questionPosition) {
            SHOW_PASSED -> true
            SHOW_NOT_PASSED -> false
            else -> null
        }

        val bookmarked: Boolean? = when (bookmarkPosition) {
            SHOW_BOOKMARKED -> true
            SHOW_NOT_BOOKMARKED -> false
            else -> null
        }

        companion object {
            private const val SHOW_PASSED = 1
            private const val SHOW_NOT_PASSED = 2
            private const val SHOW_BOOKMARKED = 1
            private const val SHOW_NOT_BOOKMARKED = 2
        }
    }

    companion object {
        private val DEFAULT_DATA = Data()

        internal val defaultData: Data
            get() = DEFAULT_DATA
    }
}
