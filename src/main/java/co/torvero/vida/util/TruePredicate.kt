/*
 * Returns its Boolean input unchanged, so filters keep only true.
 */
package co.torvero.vida.util

import io.reactivex.functions.Predicate

object TruePredicate : Predicate<Boolean> {
    override fun test(isBottom: Boolean): Boolean = isBottom
}
