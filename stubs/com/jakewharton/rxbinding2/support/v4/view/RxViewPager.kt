// Stand-in for RxBinding2's support-v4 module (com.jakewharton.rxbinding2.support.v4.view, served
// only for android.support), written against androidx.viewpager: page selections of a ViewPager.
package com.jakewharton.rxbinding2.support.v4.view

import androidx.viewpager.widget.ViewPager
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.internal.Preconditions
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

object RxViewPager {
    /**
     * The pager's current item on subscribe, then the position of each newly selected page.
     * Subscribe on the main thread; disposing removes the page change listener.
     */
    @JvmStatic
    fun pageSelections(view: ViewPager): InitialValueObservable<Int> {
        Preconditions.checkNotNull(view, "view == null")
        return PageSelectionsObservable(view)
    }
}

/** Same as [RxViewPager.pageSelections]. */
fun ViewPager.pageSelections(): InitialValueObservable<Int> = RxViewPager.pageSelections(this)

private class PageSelectionsObservable(private val view: ViewPager) : InitialValueObservable<Int>() {
    override fun getInitialValue(): Int = view.currentItem

    override fun subscribeListener(observer: Observer<in Int>) {
        if (!Preconditions.checkMainThread(observer)) return
        val listener = PageSelectionListener(view, observer)
        observer.onSubscribe(listener)
        view.addOnPageChangeListener(listener)
    }

    private class PageSelectionListener(
        private val view: ViewPager,
        private val observer: Observer<in Int>
    ) : MainThreadDisposable(), ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            if (!isDisposed) observer.onNext(position)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

        override fun onPageScrollStateChanged(state: Int) = Unit

        override fun onDispose() {
            view.removeOnPageChangeListener(this)
        }
    }
}
