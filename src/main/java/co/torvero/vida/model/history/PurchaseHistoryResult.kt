/*
 * Wraps a list of purchase records and formats the first record's start or end time as text.
 */
package co.torvero.vida.model.history

import co.torvero.vida.util.format

import java.util.Date

data class PurchaseHistoryResult(val data: List<PurchaseHistory>)

// Dates are stored in seconds; Date expects milliseconds.
fun List<PurchaseHistory>.startDate(): String? {
  /**
   * Only the first record is read; an empty list yields null.
   */
  return firstOrNull()?.run {
    Date(startDate * 1000L).format("yyyy-MM-dd H:mm")
  }
}

fun List<PurchaseHistory>.endDate(): String? {
  return firstOrNull()?.run {
    Date(endDate * 1000L).format("yyyy-MM-dd H:mm")
  }
}
