package co.torvero.vida.theme

import f.c.w0.Predicate

/**
 * Passes only finished states and drops the loading placeholder.
 */
internal object NotLoadingPredicate : Predicate<ThemeData> {

    override fun test(themeData: ThemeData) = !themeData.loading
}
