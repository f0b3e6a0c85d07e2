/*
 * Reduces a parsed purchase history response to its data list; a missing body or missing data
 * yields an empty list instead of null.
 */
package co.torvero.vida.settings

import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.history.PurchaseHistory
import co.torvero.vida.model.history.PurchaseHistoryResult
import io.reactivex.functions.Function

internal object PurchaseHistoryExtractor : Function<ParsedResponse<PurchaseHistoryResult>, List<PurchaseHistory>> {
    override fun apply(response: ParsedResponse<PurchaseHistoryResult>): List<PurchaseHistory> = response.body?.data ?: emptyList()
}
