/*
 * Completes completeSubject when the view model is cleared, so streams tied to it end with it.
 */
package co.torvero.vida.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.subjects.PublishSubject

abstract class CompletableViewModel : ViewModel() {

    protected val completeSubject by lazy { PublishSubject.create<Unit>() }

    override fun onCleared() {
        completeSubject.onComplete()
        super.onCleared()
    }
}
