// Stand-in for RxBinding2's appcompat-v7 Kotlin module (com.jakewharton.rxbinding2.support.v7.widget,
// served only for android.support), written against androidx.appcompat: navigation icon clicks.
package com.jakewharton.rxbinding2.support.v7.widget

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.jakewharton.rxbinding2.internal.Preconditions
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * One Unit per click on the toolbar's navigation icon. It sets the toolbar's navigation click
 * listener (replacing any other); subscribe on the main thread; disposing clears the listener.
 */
fun Toolbar.navigationClicks(): Observable<Unit> = NavigationClicksObservable(this)

private class NavigationClicksObservable(private val view: Toolbar) : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!Preconditions.checkMainThread(observer)) return
        val listener = ClickListener(view, observer)
        observer.onSubscribe(listener)
        view.setNavigationOnClickListener(listener)
    }

    private class ClickListener(
        private val view: Toolbar,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), View.OnClickListener {
        override fun onClick(v: View) {
            if (!isDisposed) observer.onNext(Unit)
        }

        override fun onDispose() {
            view.setNavigationOnClickListener(null)
        }
    }
}
