/*
 * Loads paged study result items for an id and appends each page to the list held by the view
 * model. It also fetches a note's offer and task container together. load turns each page number
 * from loadNextPage into a repository call, while bookmark and loadNoteItem return independent
 * streams.
 */
package co.torvero.vida.result

import co.torvero.vida.analytics.getCodeAndError
import co.torvero.vida.main.note.NoteViewModel.ItemData as NoteItemData
import co.torvero.vida.main.note.NoteViewModel.Data as NoteListData
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.etc.QuestionStats
import co.torvero.vida.model.note.NoteItem
import co.torvero.vida.model.note.NoteResult
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.task.container.TaskContainer
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

class NoteResultViewModel(private val repo: SantaRepository): PagedViewModel<NoteListData>() {
    /**
     * A BehaviorSubject replays this empty NoteListData to subscribers before any page arrives.
     */
    override fun initResult() = BehaviorSubject.createDefault<NoteListData>(NoteListData())

    fun load(id: Int): Observable<NoteListData> {
        return this.loadNextPage()
            .filter { it <= data.totalPages }
            .switchMap { page ->
                repo.loadStudyResultItems(id, page).map {
                    val (code, data, body) = it
                    val pagination = data?.meta?.pagination
                    val currPage = pagination?.currentPage ?: defaultPage
                    // Without pagination, totalPages becomes Int.MAX_VALUE, so the totalPages
                    // filter above never blocks further pages.
                    val totalPages = pagination?.totalPages ?: Int.MAX_VALUE
                    val totalItems = pagination?.totalEntries ?: 0
                    val items = data?.data ?: listOf()
                    val stats = data?.meta?.questionStats ?: QuestionStats()
                    val error = body?.meta?.error
                    NoteListData(code, error, currPage, totalPages, totalItems, items, loading = false, stats = stats)
                }
            }
            .startWith(NoteListData(loading = true))
            .take(2)
            .doOnNext { noteListData ->
                if (!noteListData.loading) {
                    // startWith adds a loading marker and take(2) stops after one more item, so
                    // each load call appends at most one page; for example, 20 stored items plus
                    // 10 new gives 30.
                    resultSubject.onNext(
                        data.copy(
                            noteItems = data.noteItems + noteListData.noteItems
                        )
                    )
                }
            }
    }

    fun bookmark(item: NoteItem): Flowable<ParsedResponse<NoteResult>> {
        // Single.just emits its ParsedResponse(100) as soon as it is subscribed, before the
        // repository's bookmark result that merge emits next.
        return Single.merge(
            Single.just(ParsedResponse(100)),
            repo.bookmark(item)
        ).observeOnMainThread()
    }

    fun loadNoteItem(item: NoteItem): Observable<NoteItemData> {
        return Observable.zip(
            repo.loadOffer(item.offerId).map {
                NoteItemData(
                    it.code,
                    error = it.body?.meta?.error,
                    offer = it.body?.data ?: Offer()
                )
            },
            repo.loadTaskContainer(item.taskContainerId).map {
                // Only the first task container is kept; an empty or missing list falls back to
                // TaskContainer().
                NoteItemData(
                    it.code,
                    error = it.body?.meta?.error,
                    taskContainer = it.body?.data?.firstOrNull() ?: TaskContainer()
                )
            },
            BiFunction<NoteItemData, NoteItemData, NoteItemData> { offerData, taskContainerData ->
                val (code, error) = getCodeAndError(offerData, taskContainerData)
                // The offer comes from one response and the task container from the other, while
                // getCodeAndError picks the combined code and error.
                NoteItemData(code, error, offerData.offer, taskContainerData.taskContainer)
            })
            .take(1)
    }
}
