/*
 * Pairs a message with a nested Meta and Error, which error reads through.
 */
package co.torvero.vida.model.etc

data class ErrorBody(
    val message: String,
    val meta: Meta
) {
    val error get() = meta.error

    data class Meta(val error: Error)

    companion object {
        /**
         * Copies message into both errorMessage and messages, leaving errorCode empty.
         */
        fun create(message: String) = ErrorBody(message, Meta(
            Error(errorMessage = message, messages = message)
        ))
    }
}
