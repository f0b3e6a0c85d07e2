/*
 * Holds one exam date as an unparsed string.
 */
package co.torvero.vida.model.schedule

data class ExamSchedule(val date: String) {
}
