package co.torvero.vida.web

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.torvero.vida.repository.PaymentDataSource
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Books a payment item on the payment server before its checkout page opens.
 */
class WebViewModel(private val dragoonRepo: PaymentDataSource) : ViewModel() {

    sealed class BookState {
        object Loading : BookState()
        object Success : BookState()
        data class Failure(val message: String) : BookState()
    }

    private val _bookState = MutableLiveData<BookState>()
    val bookState: LiveData<BookState> get() = _bookState

    private val disposables = CompositeDisposable()

    /**
     * Loading comes first, then Success only when the server answers booked; otherwise Failure with
     * the server's message, "Sold out" when it gives none.
     */
    fun booking(paymentItemId: Int) {
        dragoonRepo.paymentBooking(paymentItemId)
            .map { (_, booking, errorBody) ->
                if (booking?.booked == true) BookState.Success
                else BookState.Failure(errorBody?.message ?: "Sold out")
            }
            .let { Observable.merge(Observable.just(BookState.Loading), it) }
            .observeOnMainThread()
            .subscribe({ _bookState.value = it }, { _bookState.value = BookState.Failure(it.message ?: "") })
            .disposedBy(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
