/*
 * Wraps a list of Faq entries under one data field.
 */
package co.torvero.vida.model.faq

data class FaqResult(val data: List<Faq>)
