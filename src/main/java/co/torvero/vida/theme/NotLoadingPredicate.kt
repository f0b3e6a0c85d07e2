/*
 * Filters ThemeData emissions, passing only those no longer marked as loading.
 */
package co.torvero.vida.theme

import io.reactivex.functions.Predicate

internal object NotLoadingPredicate : Predicate<ThemeData> {

    override fun test(themeData: ThemeData) = !themeData.loading
}
