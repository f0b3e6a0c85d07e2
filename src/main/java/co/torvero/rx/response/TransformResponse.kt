/*
 * Both transformer interfaces share one conversion, so a Single and an Observable of Retrofit
 * responses yield the same Success or Failure for the same reply. The two extensions then work on
 * the converted stream. foldMap turns each Response into a plain value. foldFlatMap turns it into
 * another Single, so a handler can start a follow-up request.
 */
package co.torvero.rx.response

import co.torvero.santa.shared.params.StatusCode
import co.torvero.santa.shared.response.ErrorResponse
import co.torvero.santa.shared.response.Response
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Turns Retrofit's responses into the SDK's: a 2xx one into Success with its body, any other into
 * Failure with the error body's message (ErrorResponse.NO_BODY when there is none).
 */
class TransformResponse<T> :
    SingleTransformer<retrofit2.Response<T>, Response<T>>,
    ObservableTransformer<retrofit2.Response<T>, Response<T>> {

    override fun apply(upstream: Single<retrofit2.Response<T>>): SingleSource<Response<T>> = upstream.map(::toResponse)

    override fun apply(upstream: Observable<retrofit2.Response<T>>): ObservableSource<Response<T>> = upstream.map(::toResponse)

    @Suppress("UNCHECKED_CAST")
    private fun toResponse(response: retrofit2.Response<T>): Response<T> {
        // The status is kept on both branches, so a Failure still carries 404 or 500 and a Success
        // carries 200, 201 and so on.
        val code = StatusCode(response.code())
        return if (response.isSuccessful) {
            // The cast is unchecked on the erased T, so a 2xx reply without a body, such as 204,
            // gives a Success that holds null.
            Response.Success(code, response.body() as T)
        } else {
            // Reading the error body or parsing it as JSON may throw. Any exception becomes null
            // here and ends up as NO_BODY below.
            val error = try {
                response.errorBody()?.string()?.let { Gson().fromJson(it, ErrorResponse::class.java) }
            } catch (e: Exception) {
                null
            }
            // A parsed error whose message is null is treated like a missing body.
            Response.Failure(code, error?.takeIf { it.message != null } ?: ErrorResponse.NO_BODY)
        }
    }
}

/**
 * Hands each Response to its fold with both handlers and emits fold's return value.
 */
fun <T, R> Single<Response<T>>.foldMap(
    success: (Response.Success<T>) -> R,
    failure: (Response.Failure<T>) -> R
): Single<R> = map { it.fold(success, failure) }

/**
 * Same as foldMap, but flatMap subscribes to the Single the chosen handler returns.
 */
fun <T, R> Single<Response<T>>.foldFlatMap(
    success: (Response.Success<T>) -> Single<R>,
    failure: (Response.Failure<T>) -> Single<R>
): Single<R> = flatMap { it.fold(success, failure) }
