// Stand-in for androidx.paging:paging-rxjava2 (not served by any registry): an Observable of
// PagedLists built from a DataSource.Factory.
package androidx.paging

import androidx.arch.core.executor.ArchTaskExecutor
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

class RxPagedListBuilder<Key : Any, Value : Any>(
    private val dataSourceFactory: DataSource.Factory<Key, Value>,
    private val config: PagedList.Config
) {
    /**
     * On subscribe, builds a PagedList from a new data source on the background (IO) executor and
     * emits it; each time that data source is invalidated, builds the next list from a new data
     * source, starting at the last list's key, and emits it. Lists are emitted, and load their
     * pages' results, on the main thread. Disposing stops following invalidations.
     */
    fun buildObservable(): Observable<PagedList<Value>> {
        val fetchExecutor = ArchTaskExecutor.getIOThreadExecutor()
        val notifyExecutor = ArchTaskExecutor.getMainThreadExecutor()
        val fetchScheduler = Schedulers.from(fetchExecutor)
        val notifyScheduler = Schedulers.from(notifyExecutor)
        return Observable.create<PagedList<Value>> { emitter ->
            val lists = PagedListStream(emitter, fetchScheduler.createWorker(), fetchExecutor, notifyExecutor)
            emitter.setCancellable(lists::cancel)
            lists.rebuild()
        }.observeOn(notifyScheduler)
    }

    private inner class PagedListStream(
        private val emitter: ObservableEmitter<PagedList<Value>>,
        // A worker runs its tasks one after another, so lists are built in turn.
        private val worker: Scheduler.Worker,
        private val fetchExecutor: Executor,
        private val notifyExecutor: Executor
    ) : DataSource.InvalidatedCallback {
        @Volatile private var dataSource: DataSource<Key, Value>? = null
        private var list: PagedList<Value>? = null

        fun rebuild() {
            worker.schedule { build() }
        }

        private fun build() {
            if (emitter.isDisposed) return
            @Suppress("UNCHECKED_CAST")
            val initialKey = list?.lastKey as Key?
            var next: PagedList<Value>
            do {
                dataSource?.removeInvalidatedCallback(this)
                val source = dataSourceFactory.create()
                source.addInvalidatedCallback(this)
                dataSource = source
                next = PagedList.Builder(source, config)
                    .setFetchExecutor(fetchExecutor)
                    .setNotifyExecutor(notifyExecutor)
                    .setInitialKey(initialKey)
                    .build()
                // A source invalidated during its initial load gives a detached list: try again.
            } while (next.isDetached && !emitter.isDisposed)
            if (emitter.isDisposed) {
                dataSource?.removeInvalidatedCallback(this)
                return
            }
            list = next
            emitter.onNext(next)
        }

        override fun onInvalidated() {
            if (!emitter.isDisposed) rebuild()
        }

        fun cancel() {
            worker.dispose()
            dataSource?.removeInvalidatedCallback(this)
        }
    }
}
