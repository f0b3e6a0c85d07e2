/*
 * Turns RecyclerView scroll events into a signal that fires near the end of the list. Each event
 * compares the last visible position with the item count, and a missing layout manager counts as
 * false. Only changes pass distinctUntilChanged, and only true survives the filter, so the signal
 * fires once per arrival near the bottom.
 */
package co.torvero.vida.util

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.Observable

fun Observable<RecyclerViewScrollEvent>.filterToTouchBottom(): Observable<Boolean> =
    map {
      val layoutManager = it.view().layoutManager
      layoutManager?.run {
        val firstItemPosition = this.firstItemPosition
        val totalItemCount = this.itemCount
        // Example with 100 items: last visible 96 gives a gap of 4, so true; 94 gives 6, so false.
        Math.abs(firstItemPosition - totalItemCount) < 5
      } ?: false
    }.distinctUntilChanged()
        .filter { it }

// Uses the last visible position so that reaching the end of the list can be detected.
val RecyclerView.LayoutManager.firstItemPosition: Int
  get() = when (this) {
    is StaggeredGridLayoutManager -> this.findLastVisibleItemPositions(null).first()
    is GridLayoutManager -> this.findLastVisibleItemPosition()
    is LinearLayoutManager -> this.findLastVisibleItemPosition()
    else -> throw ClassCastException()
  }
