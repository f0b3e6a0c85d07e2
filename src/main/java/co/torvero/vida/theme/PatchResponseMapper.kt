/*
 * Turns a parsed offer-patch response into a finished ThemeData that carries only the response's
 * error, which is null when none was parsed.
 */
package co.torvero.vida.theme

import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.offer.OfferResult

import io.reactivex.functions.Function

internal object PatchResponseMapper : Function<ParsedResponse<OfferResult>, ThemeData> {

    override fun apply(it: ParsedResponse<OfferResult>): ThemeData {
        val (_, _, errorBody) = it
        return ThemeData(loading = false,
                error = errorBody?.error)
    }
}
