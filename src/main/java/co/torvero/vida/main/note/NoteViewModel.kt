/*
 * Loads paged note items, single note details, quiz offers and bookmark and quiz-offer changes
 * from the repository, and wraps each answer in the Data or ItemData state types. Each method
 * returns an Rx stream that the caller subscribes to. Page loads read the stored note filter at
 * request time and send it as query values. Mutations emit a ParsedResponse with code 100 ahead of
 * the repository result, and the stream is observed on the main thread.
 */
package co.torvero.vida.main.note

import co.torvero.vida.analytics.getCodeAndError
import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.etc.QuestionStats
import co.torvero.vida.model.note.NoteItem
import co.torvero.vida.model.note.NoteResult
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.offer.OfferParams
import co.torvero.vida.model.offer.OfferResult
import co.torvero.vida.model.task.container.TaskContainer
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

class NoteViewModel(private val repo: SantaRepository) :
        PagedViewModel<NoteViewModel.Data>() {

    /**
     * The initial state has the default Data, whose totalPages of Int.MAX_VALUE lets the first
     * page request pass the page filter in load.
     */
    override fun initResult(): BehaviorSubject<Data> = BehaviorSubject
            .createDefault(Data())

    /**
     * Emits a loading state, then the first page result, after which take(2) completes the stream.
     * The switchMap drops an in-flight request when a newer page number arrives.
     */
    fun load(noteType: NoteType): Observable<Data> = Observable
            .merge(Observable.just(Data(loading = true)),
                    // only request pages that exist according to the last known total
                    loadNextPage().filter { it <= data.totalPages }
                            .switchMap { nextPage ->
                                val filterData = repo.loadNoteFilterResult(noteType)
                                // Any filter value that differs from FilterViewModel.defaultData
                                // marks the result as filtered. The filter is read again for every
                                // page.
                                val filtered = filterData != FilterViewModel.defaultData
                                // comma separated ids of the selected parts
                                val parts = filterData.parts
                                        .filter { entry ->
                                            entry.value
                                        }.map { it.key.toString() }
                                        .joinToString(",")
                                // When pagination is missing, the current page is kept, totalPages
                                // becomes Int.MAX_VALUE so later pages stay requestable, and the
                                // total and item list fall back to 0 and empty. Example for parts:
                                // {3=true, 5=false, 7=true} sends "3,7".
                                repo.loadNoteItems(noteType.toString(),
                                        nextPage, parts, filterData.passed, filterData.bookmarked)
                                        .map { (code, parsedResult, body) ->
                                            Data(
                                                    code,
                                                    body?.meta?.error,
                                                    parsedResult?.meta?.pagination?.currentPage ?: currentPage(),
                                                    parsedResult?.meta?.pagination?.totalPages
                                                            ?: Int.MAX_VALUE,
                                                    parsedResult?.meta?.pagination?.totalEntries ?: 0,
                                                    parsedResult?.data ?: listOf(),
                                                    false,
                                                    filtered,
                                                    filterData.passed,
                                                    filter = filterData
                                            )
                                        }
                            })
            .take(2)

    /**
     * Requests the offer and the first task container in parallel and combines them only after
     * both reply. A missing offer or container becomes its default object, and take(1) ends the
     * stream after the single combined result.
     */
    fun loadNoteItem(item: NoteItem): Observable<ItemData> =
            Observable.zip(repo.loadOffer(item.offerId)
                    .map { (code, parsedResult, body) ->
                        ItemData(code,
                                body?.meta?.error,
                                parsedResult?.data ?: Offer())
                    },
                    repo.loadTaskContainer(item.taskContainerId)
                            .map { (code, parsedResult, body) ->
                                ItemData(code,
                                        body?.meta?.error,
                                        taskContainer = parsedResult?.data?.firstOrNull() ?: TaskContainer())
                            },
                    BiFunction<ItemData, ItemData, ItemData> { offerData, taskContainerData ->
                        val (code, error) = getCodeAndError(offerData, taskContainerData)
                        // The code and error come from getCodeAndError over both partial results,
                        // while each part keeps its own loaded object.
                        ItemData(code,
                                error,
                                offerData.offer,
                                taskContainerData.taskContainer)
                    })
                    .take(1)

    /**
     * Only the first offer of type review_quiz is kept. quizOffer is null when the list is empty
     * or absent, and the other fields keep their defaults.
     */
    fun loadQuizOffer(): Observable<Data> = repo
            .loadOffers(types = "review_quiz")
            .map { (code, parsedResult, body) ->
                Data(code,
                        body?.meta?.error,
                        quizOffer = parsedResult?.data?.firstOrNull())
            }

    /**
     * Single.merge yields a Flowable. The Single.just placeholder completes on subscription, so it
     * normally arrives before the bookmark response.
     */
    fun bookmark(item: NoteItem): Flowable<ParsedResponse<NoteResult>> = Single
            .merge(Single.just(ParsedResponse(100)),
                    repo.bookmark(item))
            .observeOnMainThread()

    /**
     * All filter arguments are optional and are passed to the repository unchanged, including
     * nulls.
     */
    fun createQuizOffer(noteItemIds: List<Int>? = null,
                        passed: Boolean? = null,
                        bookmarked: Boolean? = null,
                        parts: String? = null): Flowable<ParsedResponse<OfferResult>> = Single
            .merge(Single.just(ParsedResponse(100)),
                    repo.createQuizOffer(noteItemIds, passed, bookmarked, parts))
            .observeOnMainThread()

    /**
     * The offer is patched with empty OfferParams. startWith puts the code-100 placeholder first,
     * and take(2) stops after the patch result.
     */
    fun removeQuizOffer(offer: Offer): Observable<ParsedResponse<OfferResult>> = repo
            .patchOffer(offer.id, OfferParams())
            .startWith(ParsedResponse(100))
            .take(2)
            .observeOnMainThread()

    /**
     * A code of -1 is the default for a state not built from a response.
     */
    data class Data(override val code: Int = -1,
                    override val error: Error? = null,
                    override val currPage: Int = 0,
                    override val totalPages: Int = Int.MAX_VALUE,
                    override val totalItems: Int = 0,
                    val noteItems: List<NoteItem> = listOf(),
                    val loading: Boolean = false,
                    val filtered: Boolean = false,
                    val filterPassed: Boolean? = null,
                    val stats: QuestionStats = QuestionStats(),
                    val quizOffer: Offer? = null,
                    val filter: FilterViewModel.Data = FilterViewModel.Data()) :
            BaseData(code, error, currPage, totalPages, totalItems) {

        // True only when the first page came back empty. An empty later page does not count.
        val hasNoData: Boolean
            get() = currPage == 1 && noteItems.isEmpty()
    }

    /**
     * Holds one offer and one task container, and any field not given falls back to its default
     * object.
     */
    data class ItemData(override val code: Int = -1,
                        override val error: Error? = null,
                        val offer: Offer = Offer(),
                        val taskContainer: TaskContainer = TaskContainer()) :
            BaseData(code, error)
}
