/*
 * Sealed base for the three step models, each with mutable expanded and completed flags.
 */
package co.torvero.vida.model.coin

sealed class Step {
    abstract val title: String
    abstract val number: String
    open var expanded: Boolean = false
    open var completed: Boolean = false
}
