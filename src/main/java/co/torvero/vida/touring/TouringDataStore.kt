/*
 * A paged view model over SantaRepository whose result subject starts out holding a default Data.
 */
package co.torvero.vida.touring

import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.subjects.BehaviorSubject

class TouringDataStore(
    val repo: SantaRepository
) : PagedViewModel<TouringDataStore.Data>() {

    data class Data(override val code: Int = -1, override val error: Error? = null) : BaseData(code, error)

    /**
     * Seeding with Data() means a new subscriber at once receives code -1 and a null error until a
     * real result is pushed.
     */
    override fun initResult(): BehaviorSubject<Data> = BehaviorSubject.createDefault(Data())

}

typealias RTouringStore = TouringDataStore
