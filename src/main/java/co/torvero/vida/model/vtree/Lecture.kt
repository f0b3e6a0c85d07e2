/*
 * Identifies a lecture by its integer id in the vtree model.
 */
package co.torvero.vida.model.vtree

data class Lecture(val id: Int)
