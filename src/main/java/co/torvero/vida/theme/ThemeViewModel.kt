/*
 * Holds theme state for the screen. loadThemes pushes a loading ThemeData and then the mapped
 * repository result into data. patchTheme instead returns its own loading-then-result stream to
 * the caller. onCleared completes data so its observers finish.
 */
package co.torvero.vida.theme

import androidx.lifecycle.ViewModel

import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.offer.OfferParams
import co.torvero.vida.model.theme.Theme
import co.torvero.vida.repository.SantaRepository

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class ThemeViewModel(private val repository: SantaRepository) : ViewModel() {

    private val clearSignal = PublishSubject.create<Unit>()

    /**
     * BehaviorSubject replays the latest state to each new subscriber, such as a view that
     * attaches after loading has finished.
     */
    val data: BehaviorSubject<ThemeData> = BehaviorSubject.create()

    private fun loadingState(): Single<ThemeData> {
        return Single.just(ThemeData(loading = true))
    }

    // Emits the loading state first, then the loaded themes.
    fun loadThemes(part: Int) {
        // A failed load becomes an error ThemeData rather than onError, so data stays open for
        // later loads.
        Single.merge(
                loadingState(),
                repository.loadThemes(part).map(ThemesResponseMapper)
        ).subscribe(data::onNext, { data.onNext(ThemeData(error = Error(messages = it.message))) })
    }

    override fun onCleared() {
        clearSignal.onComplete()
        data.onComplete()

        super.onCleared()
    }

    /**
     * The patch results go only to the caller's subscriber and are never pushed into data.
     */
    fun patchTheme(offerId: Int, theme: Theme): Flowable<ThemeData> = Single.merge(
            loadingState(),
            repository.patchOfferAsSingle(offerId, OfferParams(metadatumId = theme.metadatumId)).map(PatchResponseMapper)
    )
}
