/*
 * Extends Observable for UI input, subscription lifetime and Retrofit calls. Input is debounced
 * and reduced to distinct trimmed strings. Retries are bounded and spaced by a delay.
 * Subscriptions are registered in a CompositeDisposable. Responses either become stream errors on
 * HTTP failure, or are kept as ParsedResponse values that carry a converted ErrorBody.
 */
package co.torvero.vida.util

import co.torvero.vida.model.etc.ErrorBody
import co.torvero.vida.model.etc.ParsedResponse
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Emits only after delay ms without new items. Example: typing "ab " then pausing emits "ab", and
 * an identical later value is dropped.
 */
fun <T> Observable<T>.toStr(delay: Long = 500): Observable<String> {
  return debounce(delay, TimeUnit.MILLISECONDS)
      .map { it.toString().trim() }
      .distinctUntilChanged()
}

/**
 * Errors are only printed, so on error the stream ends without calling onComplete.
 */
fun <T : Any> Observable<T>.subscribeIgnoreError(onNext: (T) -> Unit, onComplete: () -> Unit = {}): Disposable =
    this.subscribe({
      onNext(it)
    }, {
      it.printStackTrace()
    }, {
      onComplete()
    })

fun <T : Any> Observable<T>.retryUntilLimitWithDelay(limit: Long, delay: Long = 500): Observable<T> = retryWhen {
  // Each upstream error resubscribes after delay, but only the first limit errors do. Example:
  // limit 3 allows four subscriptions in all, after which the handler completes and the result
  // completes without an error.
  it.take(limit).flatMap {
    Observable.timer(delay, TimeUnit.MILLISECONDS)
  }
}

/**
 * Connects on the first subscriber and disconnects when the last one leaves. Late subscribers
 * receive up to bufferSize recent items.
 */
fun <T : Any> Observable<T>.shareReplay(bufferSize: Int): Observable<T> = this.replay(bufferSize).refCount()

fun <T : Any> Observable<T>.observeOnMainThread(): Observable<T> = this.observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Observable<T>.observeOnIoThread(): Observable<T> = this.observeOn(Schedulers.io())

fun <T : Any> Observable<T>.subscribeOnIoThread(): Observable<T> = this.subscribeOn(Schedulers.io())

/**
 * CompositeDisposable.add returns false and disposes this at once if disposables is already
 * disposed.
 */
fun Disposable.disposedBy(disposables: CompositeDisposable): Boolean = disposables.add(this)

@JvmName("disposedByOf") fun disposedBy(disposable: Disposable, disposables: CompositeDisposable) = disposable.disposedBy(disposables)

fun <T> Observable<Response<T>>.resolveResponse(): Observable<T> = this.flatMap {
  if (it.isSuccessful) {
    val body = it.body()
    // A success with no body, such as 204, completes without emitting.
    if (body != null) Observable.just(body) else Observable.empty<T>()
  } else {
    Observable.error(HttpException(it))
  }
}

fun <T : Response<R>, R : Any> Observable<T>.parseResponse(retrofit: Retrofit): Observable<ParsedResponse<R>> {
  return this.map {
    if (it.isSuccessful) {
      ParsedResponse(it.code(), it.body(), null)
    } else {
      // If conversion throws, the exception escapes map and errors the stream.
      val converter = retrofit.responseBodyConverter<ErrorBody>(ErrorBody::class.java, ErrorBody::class.java.annotations)
      val errorBody = converter.convert(it.errorBody())
      ParsedResponse(it.code(), null, errorBody)
    }
  }
}
