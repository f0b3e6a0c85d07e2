/*
 * First step model; its constructor overrides put expanded and completed into equals, hashCode and
 * copy.
 */
package co.torvero.vida.model.coin

data class Step1(
    override val title: String,
    override val number: String,
    override var expanded: Boolean = false,
    override var completed: Boolean = false
) : Step()
