package co.torvero.vida.util

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Only downstream delivery moves to the main thread. Subscription still happens on the upstream
 * thread.
 */
fun <T> f.c.s<T>.observeOnMainThread(): f.c.s<T> {
    return observeOn(AndroidSchedulers.mainThread())
}
