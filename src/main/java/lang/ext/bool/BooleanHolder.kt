/*
 * Wraps one Boolean in a data class, compared by value.
 */
package lang.ext.bool

data class BooleanHolder(val value: Boolean)
