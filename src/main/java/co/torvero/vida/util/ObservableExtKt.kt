/*
 * Moves Maybe emissions to the Android main thread for UI updates.
 */
package co.torvero.vida.util

import io.reactivex.android.schedulers.AndroidSchedulers

fun <T> io.reactivex.Maybe<T>.observeOnMainThread(): io.reactivex.Maybe<T> {
    return observeOn(AndroidSchedulers.mainThread())
}
