/*
 * Sealed result type: a Success holds data, a Failure holds an ErrorResponse, and each carries a
 * StatusCode.
 */
package co.torvero.santa.shared.response

import co.torvero.santa.shared.params.StatusCode

sealed class Response<T>(@Transient open val code: StatusCode) {

    data class Success<T>(override val code: StatusCode, val data: T) : Response<T>(code)
    data class Failure<T>(override val code: StatusCode, val error: ErrorResponse) : Response<T>(code)

    /**
     * Because the class is sealed, the when needs no else branch, and exactly one of the two
     * lambdas runs.
     */
    fun <R> fold(success: (Success<T>) -> R, failure: (Failure<T>) -> R): R = when (this) {
        is Success -> success(this)
        is Failure -> failure(this)
    }
}
