package co.torvero.vida.util

import f.c.w0.Predicate

/**
 * Lets only true values through, so subscribers see arrivals at the bottom only.
 */
object TruePredicate : Predicate<Boolean> {
    override fun test(isBottom: Boolean): Boolean = isBottom
}
