package co.torvero.vida.util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> f.c.l<T>.subscribeOnIoThread(): f.c.l<T> {
    return subscribeOn(Schedulers.io())
}

fun <T> f.c.l<T>.observeOnMainThread(): f.c.l<T> {
    return observeOn(AndroidSchedulers.mainThread())
}

/**
 * Late subscribers share one upstream subscription and get the last bufferSize items replayed.
 * Upstream is dropped when no subscribers remain.
 */
fun <T> f.c.l<T>.shareReplay(bufferSize: Int): f.c.l<T> {
    return replay(bufferSize).refCount()
}
