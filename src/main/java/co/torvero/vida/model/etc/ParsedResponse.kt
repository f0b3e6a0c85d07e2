/*
 * Pairs a status code with a parsed body or an error body.
 */
package co.torvero.vida.model.etc

data class ParsedResponse<T>(
    val code: Int = -1,
    val body: T? = null,
    val errorBody: ErrorBody? = null
) {
    val error: Error?
        get() = errorBody?.meta?.error

}
