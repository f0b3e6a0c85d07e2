/*
 * Loads FAQ entries from the repository and turns them into a flat list of header and question
 * items held in resultSubject. The first getFaqs call subscribes to the repository, groups the
 * entries by category and merges each result into the latest state. It keeps pushing into the
 * subject until completeSubject emits. Later calls only return the same BehaviorSubject, which
 * replays the latest Data to new subscribers.
 */
package co.torvero.vida.settings.faq

import co.torvero.vida.analytics.getCodeAndError
import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.faq.Faq
import co.torvero.vida.model.faq.FaqItem
import co.torvero.vida.model.faq.FaqResult
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

class FaqViewModel(
        private val repository: SantaRepository
) : PagedViewModel<FaqViewModel.Data>() {
    fun getFaqs(): Observable<Data> {
        // The isInitialized guard stops repeated calls from starting another request, and the
        // subject is returned even before any response arrives.
        if (!isInitialized) {
            repository.getFaqs()
                    .map { mappingFaqs(it) }
                    .withLatestFrom(resultSubject, BiFunction<Data, Data, Data> { newState, state ->
                        // the previous state goes first, the incoming one second
                        val (code, error) = getCodeAndError(state, newState)
                        // Only faqs is taken directly from the new response. code and error come
                        // from getCodeAndError.
                        state.copy(code = code, faqs = newState.faqs, error = error)
                    })
                    .takeUntil(completeSubject)
                    .subscribe(resultSubject::onNext, resultSubject::onError)
        }

        return resultSubject
    }

    override fun initResult(): BehaviorSubject<Data> = BehaviorSubject.createDefault(Data())

    /**
     * A missing body or missing data gives an empty map, which leads to an empty list.
     * mutableMapOf keeps categories in the order they first appear.
     */
    private fun groupByCategory(response: ParsedResponse<FaqResult>): Map<String, List<Faq>> =
            response.body?.data?.groupByTo(mutableMapOf(), { it.category })
                    ?: mapOf()

    private fun mappingFaqs(response: ParsedResponse<FaqResult>): Data {
        // For example, entries A:q1, B:q2, A:q3 become Header A, Title q1, Title q3, Header B,
        // Title q2.
        val items = groupByCategory(response)
                .toList()
                .map { (category, faqs) ->
                    listOf(FaqItem.Header(category))
                            .plus(faqs.map { FaqItem.Title(it.question, it.contentUrl) })
                }
                .flatten()

        return Data(response.code, faqs = items, error = response.error)
    }

    /**
     * The defaults (code -1, empty faqs, no error) form the state before any response.
     */
    data class Data(
            override val code: Int = -1,
            val faqs: List<FaqItem> = listOf(),
            override val error: Error? = null
    ) : BaseData(code, error)
}
