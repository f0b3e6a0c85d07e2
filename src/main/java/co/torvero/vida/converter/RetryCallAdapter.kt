package co.torvero.vida.converter

import co.torvero.vida.api.RequestProcessingException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

class RetryCallAdapter<R>(
    private val isResponseType: Boolean,
    private val source: CallAdapter<R, Any>?,
) : CallAdapter<R, Any> {
    companion object {
        /**
         * Delays in seconds before the first, second and third retry: at most four attempts and 14
         * seconds of waiting.
         */
        val retrySeconds = listOf<Long>(2, 4, 8)
    }

    /**
     * Retrofit counts 299 as a successful response, so it is turned into an error here to make it
     * retryable.
     */
    private fun isProcessingRequest(value: Any) = when (value) {
        is Response<*> -> value.code() == 299
        else -> false
    }

    private fun handleProcessingRequestSingle(value: Any): Single<Any> {
        // Applies only when the adapted type carries a Response; a plain body value cannot be
        // checked for 299.
        if (isResponseType && isProcessingRequest(value)) {
            return Single.error(RequestProcessingException())
        }
        return Single.just(value)
    }

    private fun handleProcessingRequestFlowable(value: Any): Flowable<Any> {
        if (isResponseType && isProcessingRequest(value)) {
            return Flowable.error(RequestProcessingException())
        }
        return Flowable.just(value)
    }

    private fun handleProcessingRequestObservable(value: Any): Observable<Any> {
        if (isResponseType && isProcessingRequest(value)) {
            return Observable.error(RequestProcessingException())
        }
        return Observable.just(value)
    }

    // Wraps the adapted reactive type so that processing responses and timeouts are retried;
    // any other value is returned unchanged.
    @Suppress("UNCHECKED_CAST")
    private fun applyRetry(value: Any): Any = when (value) {
        is Single<*> -> (value as Single<Any>)
            .flatMap(::handleProcessingRequestSingle)
            .retryWhen(::retryFlowable)

        is Observable<*> -> (value as Observable<Any>)
            .flatMap(::handleProcessingRequestObservable)
            .retryWhen(::retryObservable)

        is Flowable<*> -> (value as Flowable<Any>)
            .flatMap(::handleProcessingRequestFlowable)
            .retryWhen(::retryFlowable)

        is Completable -> value
            .retryWhen(::retryFlowable)

        else -> value
    }

    /**
     * With no source adapter there is nothing to wrap, so null is returned.
     */
    override fun adapt(call: Call<R>): Any? =
        source?.adapt(call)?.let(::applyRetry)

    override fun responseType(): Type? =
        source?.responseType()

    // Waits the next delay from retrySeconds for each retryable error; fails once the delays are used up,
    // and at once on any other error.
    private fun retryObservable(errors: Observable<Throwable>) =
        errors
            .flatMap { if (it is SocketTimeoutException || it is RequestProcessingException) Observable.just(it) else Observable.error(it) }
            .zipWith(
                Observable.range(0, retrySeconds.size + 1),
                BiFunction<Throwable, Int, Long> { _, index ->
                    retrySeconds.getOrNull(index) ?: throw RequestProcessingException()
                }
            )
            .flatMap { Observable.timer(it, TimeUnit.SECONDS) }

    /**
     * Index 3 has no delay, so the fourth retryable error fails with RequestProcessingException,
     * even if it was a timeout. Single and Completable use this too, because their retryWhen takes
     * a Flowable handler.
     */
    private fun retryFlowable(errors: Flowable<Throwable>) =
        errors
            .flatMap { if (it is SocketTimeoutException || it is RequestProcessingException) Flowable.just(it) else Flowable.error(it) }
            .zipWith(
                Flowable.range(0, retrySeconds.size + 1),
                BiFunction<Throwable, Int, Long> { _, index ->
                    retrySeconds.getOrNull(index) ?: throw RequestProcessingException()
                }
            )
            .flatMap { Flowable.timer(it, TimeUnit.SECONDS) }
}
