package co.torvero.santa.shared.params

/**
 * An HTTP status code; equal codes are equal.
 */
data class StatusCode(val value: Int) {
    companion object {
        val OK = StatusCode(200)
        val Created = StatusCode(201)
    }
}
