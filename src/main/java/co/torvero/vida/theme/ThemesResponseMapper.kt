/*
 * Turns a parsed themes response into a finished ThemeData. Its theme list is the result's data,
 * or an empty list when the result or its data is null.
 */
package co.torvero.vida.theme

import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.theme.ThemesResult

import io.reactivex.functions.Function

internal object ThemesResponseMapper : Function<ParsedResponse<ThemesResult>, ThemeData> {

    override fun apply(it: ParsedResponse<ThemesResult>): ThemeData {
        val (_, result) = it
        return ThemeData(loading = false,
                themes = result?.data.orEmpty())
    }
}
