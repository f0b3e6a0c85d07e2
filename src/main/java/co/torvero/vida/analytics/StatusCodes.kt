package co.torvero.vida.analytics

/**
 * HTTP status classes, for `code in STATUS_2XX` checks.
 */
val STATUS_2XX = 200..299

/**
 * Success codes other than 200 OK, such as 201 Created or 204 No Content.
 */
val STATUS_2XX_WITHOUT_OK = 201..299

val STATUS_4XX = 400..499

val STATUS_5XX = 500..599
