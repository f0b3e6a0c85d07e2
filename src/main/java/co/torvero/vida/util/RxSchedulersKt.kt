/*
 * Flowable shortcuts that subscribe on the io scheduler, observe on the main thread and share one
 * upstream.
 */
package co.torvero.vida.util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> io.reactivex.Flowable<T>.subscribeOnIoThread(): io.reactivex.Flowable<T> {
    return subscribeOn(Schedulers.io())
}

fun <T> io.reactivex.Flowable<T>.observeOnMainThread(): io.reactivex.Flowable<T> {
    return observeOn(AndroidSchedulers.mainThread())
}

/**
 * One upstream subscription is shared while any subscriber remains, and late subscribers receive
 * the last bufferSize items.
 */
fun <T> io.reactivex.Flowable<T>.shareReplay(bufferSize: Int): io.reactivex.Flowable<T> {
    return replay(bufferSize).refCount()
}
