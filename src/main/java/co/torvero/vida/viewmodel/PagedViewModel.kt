/*
 * Tracks a page number for paged loading, starting at 0, and emits each positive page only once
 * until resetPage clears the record.
 */
package co.torvero.vida.viewmodel

import co.torvero.vida.model.base.BaseData
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

abstract class PagedViewModel<T : BaseData> : CompletableViewModel() {
    private val initialPage by lazy { 0 }
    protected val resultSubject by lazy { initResult() }
    protected val disposables = CompositeDisposable()
    private val pageSubject by lazy { BehaviorSubject.createDefault(initialPage) }
    private val pageCollection by lazy { hashSetOf<Int>() }
    protected val defaultPage by lazy { initialPage + 1 }

    val data: T get() = resultSubject.value!!
    /**
     * The cast lets a missing value give false instead of failing.
     */
    val isInitialized get() = (resultSubject.value as BaseData?)?.initialized ?: false

    override fun onCleared() {
        resultSubject.onComplete()
        pageSubject.onComplete()
        disposables.clear()
        super.onCleared()
    }

    protected fun currentPage() = pageSubject.value ?: initialPage

    fun resetPage() {
        pageCollection.clear()
        pageSubject.onNext(initialPage)
    }

    abstract fun initResult(): BehaviorSubject<T>

    // Pages already emitted are kept in pageCollection so each page is loaded only once
    protected fun loadNextPage(): Observable<Int> {
        pageSubject.onNext(pageSubject.value!!.inc())
        // The set is shared by every returned stream. After loadNextPage moves 1 to 2, an older
        // subscription emits 2 and records it, so a new subscription's replayed 2 is dropped. Page
        // 0 is never emitted.
        return pageSubject.distinct({ it }, { pageCollection }).filter { page -> page > 0 }
    }
}
