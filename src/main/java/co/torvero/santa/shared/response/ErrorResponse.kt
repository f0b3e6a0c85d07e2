/*
 * Error body holding one message, with NO_BODY as a shared preset instance.
 */
package co.torvero.santa.shared.response

data class ErrorResponse(
    val message: String
) {
    companion object {
        val NO_BODY = ErrorResponse("No Body Data")
    }
}
