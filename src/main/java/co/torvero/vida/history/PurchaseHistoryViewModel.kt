/*
 * Exposes purchase history as a subject that starts from an empty Data value. The first read of
 * history while isInitialized is false makes one repository call. Its stream emits a loading Data
 * first and then the mapped response, and it pushes both into resultSubject. The subscription is
 * added to disposables.
 */
package co.torvero.vida.history

import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.history.PurchaseHistory
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

class PurchaseHistoryViewModel(
  val repo: SantaRepository
) : PagedViewModel<PurchaseHistoryViewModel.Data>() {

  override fun initResult(): BehaviorSubject<Data> {
    return BehaviorSubject.createDefault(Data())
  }

  private fun getInitialPage(): Observable<Data> {
    // The repository item is destructured by position. A missing data list becomes an empty list,
    // and the error comes from the body's meta when present.
    return repo.getHistory().map { (code, result, body) ->
      val histories = result?.data ?: emptyList()

      val error = body?.meta?.error

      Data(code, error, histories = histories)
    }
  }

  val history: BehaviorSubject<Data>
    get() {
      // A fetch starts only when isInitialized is false. Otherwise callers get the subject's
      // current value and later emissions.
      if (!isInitialized) {
        val loading = Observable.just(Data(loading = true))
        // startWith makes subscribers see loading = true before the response. The response Data
        // keeps the default loading = false, which clears that flag.
        getInitialPage()
          .startWith(loading)
          .subscribe(resultSubject::onNext, resultSubject::onError)
          .addTo(disposables)
      }

      return resultSubject
    }

  data class Data(
    override val code: Int = -1,
    override val error: Error? = null,

    val loading: Boolean = false,
    val histories: List<PurchaseHistory> = emptyList()
  ) : BaseData(code, error)

}
