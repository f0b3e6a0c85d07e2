// Stand-in for androidx.room:room-rxjava2 (not served by any registry): a Flowable that signals
// changes to tables of a Room database.
package androidx.room

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

object RxRoom {
    // The item emitted for "something changed": only the signal matters.
    private val CHANGED = Any()

    /**
     * Emits once on subscribe, then again each time the database's InvalidationTracker reports a
     * change in one of [tableNames] (only the latest signal is kept for a slow subscriber).
     * Cancelling removes the tracker's observer. An unknown table name fails the Flowable.
     */
    @JvmStatic
    fun createFlowable(database: RoomDatabase, vararg tableNames: String): Flowable<Any> =
        Flowable.create({ emitter ->
            val tracker = database.invalidationTracker
            val observer = object : InvalidationTracker.Observer(arrayOf(*tableNames)) {
                override fun onInvalidated(tables: Set<String>) {
                    if (!emitter.isCancelled) emitter.onNext(CHANGED)
                }
            }
            if (!emitter.isCancelled) {
                tracker.addObserver(observer)
                emitter.setCancellable { tracker.removeObserver(observer) }
            }
            if (!emitter.isCancelled) emitter.onNext(CHANGED)
        }, BackpressureStrategy.LATEST)
}
