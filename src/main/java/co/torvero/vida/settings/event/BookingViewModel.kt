/*
 * Books a payment item and exposes the outcome as a BookState in LiveData, next to pass-through
 * reads of the access token and the user's info. A booking emits Loading at once, then Booked or
 * Error from the response, delivered on the main thread. Subscriptions are held in one
 * CompositeDisposable, which is cleared when the ViewModel is cleared.
 */
package co.torvero.vida.settings.event

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.repository.PaymentDataSource
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class BookingViewModel(
    private val repo: SantaRepository,
    private val dragoonRepo: PaymentDataSource
) : ViewModel() {

    sealed class BookState {
        object Loading : BookState()
        object Booked : BookState()
        data class Error(val message: String) : BookState()
    }

    val bookState = MutableLiveData<BookState>()

    val token get() = repo.loadAccessToken()

    /**
     * Because this is a getter, each read makes a fresh repository call and a new LiveData rather
     * than sharing one.
     */
    val user: LiveData<ParsedResponse<StudentResult>>
        get() = repo.loadMyInfoAsSingle()
            .toFlowable()
            .let(LiveDataReactiveStreams::fromPublisher)

    private val disposables = CompositeDisposable()

    fun booking(paymentItemId: Int) {
        dragoonRepo.paymentBooking(paymentItemId)
            .map { (_, booking, errMsg) ->
                with(booking) {
                    // Only an explicit booked == true counts as success. A null booking or false
                    // becomes Error with the server's message, or "Sold out" when no message is
                    // given.
                    if (this?.booked == true) BookState.Booked
                    else BookState.Error(errMsg?.message ?: "Sold out")
                }
            }.let {
                // Merging with just(Loading) makes Loading the first emitted state, before the
                // booking result arrives.
                Observable.merge(
                    Observable.just(BookState.Loading),
                    it
                )
            }
            .observeOnMainThread()
            .subscribe({ bookState.value = it }, { setError(it) })
            .disposedBy(disposables)
    }

    private fun setError(e: Throwable) {
        // A throwable without a message still moves the state to Error rather than leaving the
        // last state shown.
        bookState.value = BookState.Error(e.message ?: "")
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

}
