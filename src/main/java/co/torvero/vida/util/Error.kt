/*
 * Wraps any throwable's message, which may be null, in the app's Error model.
 */
package co.torvero.vida.util

import co.torvero.vida.model.etc.Error

fun Throwable.toError(): Error {
    return Error(this.message)
}
