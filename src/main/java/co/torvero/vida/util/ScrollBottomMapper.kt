package co.torvero.vida.util

import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.functions.Function
import kotlin.math.absoluteValue

// True when the list is empty or the first visible item is within five of the item count
object ScrollBottomMapper : Function<RecyclerViewScrollEvent, Boolean> {
    override fun apply(event: RecyclerViewScrollEvent): Boolean {
        val recyclerView = event.view()

        // Without a layout manager, the list never counts as being at the bottom.
        val lm = recyclerView.layoutManager ?: return false
        val position = lm.firstItemPosition
        val count = lm.itemCount

        val isEmpty = position == -1 && count == 0
        // Example: position 96 with count 100 gives 4, which counts as bottom. 95 gives 5, which
        // does not.
        val isBottom = (position - count).absoluteValue < 5

        return isEmpty || isBottom
    }
}
