package co.torvero.vida.api

import java.util.UUID

/**
 * A fresh request id for the R-REQUEST-ID header: a random UUID string, new on every call.
 */
fun rid(): String = UUID.randomUUID().toString()
