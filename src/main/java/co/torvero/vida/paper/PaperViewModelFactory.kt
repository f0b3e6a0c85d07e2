/*
 * Gives ViewModelProvider a PaperViewModel built from the four values held here, whatever class is
 * asked for.
 */
package co.torvero.vida.paper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.repository.SantaRepository
import io.reactivex.subjects.BehaviorSubject

/**
 * Builds the PaperViewModel of one PaperActivity, for its offers and offer id.
 */
class PaperViewModelFactory(
  private val repo: SantaRepository,
  private val offersStream: BehaviorSubject<List<Offer>>,
  private val loadingStream: BehaviorSubject<Boolean>,
  private val offerId: Int
) : ViewModelProvider.Factory {

  /**
   * Unchecked: any modelClass gets a PaperViewModel, so asking for another type fails only later,
   * where the result is used as that type.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T =
    PaperViewModel(repo, offersStream, loadingStream, offerId) as T
}
