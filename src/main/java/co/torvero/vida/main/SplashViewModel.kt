package co.torvero.vida.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.torvero.vida.bug.Bug
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.offer.OfferResult
import co.torvero.vida.model.student.StudentData
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.subscribeOnIoThread
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

class SplashViewModel(private val repo: SantaRepository, private val bug: Bug) : ViewModel() {
    private val disposables = CompositeDisposable()

    private val _state: MutableLiveData<ViewState> = MutableLiveData()

    val state: LiveData<ViewState>
        get() = _state

    /**
     * A token from the dynamic link replaces the stored access token. Without any stored token
     * the device signs up as an anonymous user first. The student, saved to the local user table,
     * and the diagnosis offer then decide the state.
     */
    fun init(token: String = "", distinctId: String) {
        if (token.isNotEmpty()) {
            repo.saveToken(token)
        }

        repo.hasAccessToken()
            .flatMap { hasToken ->
                if (hasToken) Observable.just(Unit)
                else repo.getRithTokenAsAnonymous().map { Unit }.toObservable()
            }
            .flatMap {
                Observable.zip(loadStudent(), repo.loadDiagnosisOffer(),
                    BiFunction<ParsedResponse<StudentResult>, ParsedResponse<OfferResult>, ViewState> { student, offer ->
                        toViewState(student, offer)
                    })
            }
            .take(1)
            .subscribeOnIoThread()
            .observeOnMainThread()
            .subscribe({
                _state.value = it
            }, { e ->
                // The distinct id goes with the report so the failing device can be found.
                bug.post(listOf(e, "distinct_id: $distinctId"))
                _state.value = ViewState.ErrorState(e.message)
            })
            .disposedBy(disposables)
    }

    // The student is stored as the local user before the state is decided.
    private fun loadStudent(): Observable<ParsedResponse<StudentResult>> =
        repo.loadMyInfo().flatMap { response ->
            response.body?.let { student ->
                repo.updateUser(student.toUser()).toObservable().takeLast(1).map { response }
                    .defaultIfEmpty(response)
            } ?: Observable.just(response)
        }

    // A failed student request is an error; an offer response without an offer is NoOfferState.
    private fun toViewState(student: ParsedResponse<StudentResult>, offer: ParsedResponse<OfferResult>): ViewState =
        when {
            student.body == null -> ViewState.ErrorState(student.error?.errorMessage)
            offer.body?.data == null -> ViewState.NoOfferState
            else -> ViewState.ReadyState(offer.body?.data, student.body?.data)
        }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    sealed class ViewState {
        data class ReadyState(val offer: Offer?, val studentData: StudentData?) : ViewState()
        object NoOfferState : ViewState()
        data class ErrorState(val msg: String?) : ViewState()
    }
}
