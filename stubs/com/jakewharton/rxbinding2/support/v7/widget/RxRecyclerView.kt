// Stand-in for RxBinding2's recyclerview-v7 module (com.jakewharton.rxbinding2.support.v7.widget,
// served only for android.support), written against androidx.recyclerview: scroll events of a list.
package com.jakewharton.rxbinding2.support.v7.widget

import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.internal.Preconditions
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

object RxRecyclerView {
    /**
     * One event per scroll callback of [view]. Subscribe on the main thread; disposing removes the
     * scroll listener.
     */
    @JvmStatic
    fun scrollEvents(view: RecyclerView): Observable<RecyclerViewScrollEvent> {
        Preconditions.checkNotNull(view, "view == null")
        return ScrollEventsObservable(view)
    }
}

private class ScrollEventsObservable(private val view: RecyclerView) : Observable<RecyclerViewScrollEvent>() {
    override fun subscribeActual(observer: Observer<in RecyclerViewScrollEvent>) {
        if (!Preconditions.checkMainThread(observer)) return
        val listener = ScrollListener(view, observer)
        observer.onSubscribe(listener)
        view.addOnScrollListener(listener.scrollListener)
    }

    private class ScrollListener(
        private val view: RecyclerView,
        private val observer: Observer<in RecyclerViewScrollEvent>
    ) : MainThreadDisposable() {
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!isDisposed) observer.onNext(RecyclerViewScrollEvent.create(recyclerView, dx, dy))
            }
        }

        override fun onDispose() {
            view.removeOnScrollListener(scrollListener)
        }
    }
}
