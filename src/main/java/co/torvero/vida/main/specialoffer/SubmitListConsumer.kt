/*
 * Adapts a Kotlin function to an RxJava Consumer of paged lists, passing each emitted list
 * straight to it.
 */
package co.torvero.vida.main.specialoffer

import androidx.paging.PagedList
import co.torvero.vida.model.specialoffer.SpecialOffer
import io.reactivex.functions.Consumer

internal class SubmitListConsumer(
    private val function: (PagedList<SpecialOffer>) -> Unit
) : Consumer<PagedList<SpecialOffer>> {

    override fun accept(t: PagedList<SpecialOffer>) {
        function(t)
    }
}
