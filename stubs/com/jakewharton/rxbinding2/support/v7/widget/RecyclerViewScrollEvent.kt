// Stand-in for RxBinding2's recyclerview-v7 module (com.jakewharton.rxbinding2.support.v7.widget,
// served only for android.support), written against androidx.recyclerview: one scroll of a list.
package com.jakewharton.rxbinding2.support.v7.widget

import androidx.recyclerview.widget.RecyclerView

/** The RecyclerView [view] scrolled by [dx], [dy] pixels. */
class RecyclerViewScrollEvent private constructor(
    private val view: RecyclerView,
    private val dx: Int,
    private val dy: Int
) {
    fun view(): RecyclerView = view

    override fun toString(): String = "RecyclerViewScrollEvent{view=$view, dx=$dx, dy=$dy}"

    companion object {
        @JvmStatic
        fun create(view: RecyclerView, dx: Int, dy: Int): RecyclerViewScrollEvent =
            RecyclerViewScrollEvent(view, dx, dy)
    }
}
