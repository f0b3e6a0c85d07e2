package co.torvero.vida.history

import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.history.PurchaseHistory
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.viewmodel.PagedViewModel
import f.c.b0
import f.c.d1.addTo
import f.c.f1.a_2

class PurchaseHistoryViewModel(
  val repo: SantaRepository
) : PagedViewModel<PurchaseHistoryViewModel.Data>() {

  override fun initResult(): a_2<Data> {
    return a_2.createDefault(Data())
  }

  private fun getInitialPage(): b0<Data> {
    // A missing result yields an empty list and a missing meta yields a null error, so Data is
    // always built.
    return repo.getHistory().map { (code, result, body) ->
      val histories = result?.data ?: emptyList()

      val error = body?.meta?.error

      Data(code, error, histories = histories)
    }
  }

  val history: a_2<Data>
    get() {
      // The request starts only while isInitialized() is false. Otherwise the existing
      // resultSubject is returned without a new fetch.
      if (!isInitialized()) {
        val loading = b0.just(Data(loading = true))
        // The loading Data comes before the fetched page, so observers first see loading = true.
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
