/*
 * Paged view model whose result stream starts with an empty Data and whose user is read from the
 * repository.
 */
package co.torvero.vida.main.diagnosis

import co.torvero.vida.db.entity.User
import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.subjects.BehaviorSubject

class StudyViewModel(val repo: SantaRepository) :
    PagedViewModel<StudyViewModel.Data>() {

    /**
     * Code -1 with no error and no user is the value new subscribers receive before any other
     * value is pushed.
     */
    override fun initResult(): BehaviorSubject<Data> = BehaviorSubject.createDefault(Data())

    val user
        get() = repo.getUser()

    data class Data(
        override val code: Int = -1,
        override val error: Error? = null,
        val user: User? = null
    ) : BaseData(code, error)
}
