/*
 * Builds the help center link for a user once both the user record and the purchase history list
 * have arrived, then adds both as query parameters to a base URL. getUri pairs the two sources,
 * with history responses first reduced to a plain list by PurchaseHistoryExtractor, and passes
 * each pair to buildUrl.
 */
package co.torvero.vida.settings

import android.net.Uri
import androidx.lifecycle.ViewModel
import co.torvero.vida.db.entity.User
import co.torvero.vida.model.history.PurchaseHistory
import co.torvero.vida.model.history.endDate
import co.torvero.vida.model.history.startDate
import co.torvero.vida.repository.SantaRepository
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import co.torvero.vida.repository.history
import co.torvero.vida.repository.user

class HelpCenterViewModel(private val repo: SantaRepository) : ViewModel() {

    /**
     * zip pairs items by position, so a Uri is emitted only after each source has produced one,
     * and an error from either source ends the stream with that error.
     */
    fun getUri(baseUrl: String) =
            Observable.zip(
                    repo.user.toObservable(),
                    repo.history.map(PurchaseHistoryExtractor),
                    BiFunction<User, List<PurchaseHistory>, Uri> { userInfo, purchaseHistory -> buildUrl(baseUrl, userInfo, purchaseHistory) }
            )

    // Adds the user's account and, if any, the latest purchase as query parameters
    private fun buildUrl(baseUrl: String, user: User, history: List<PurchaseHistory>) = Uri.parse(baseUrl)
            .buildUpon().apply {
                appendQueryParameter("userAccount", user.email)
                appendQueryParameter("userId", user.id.toString())
                appendQueryParameter("userPk", user.pk)

                // With an empty history nothing more is added; otherwise the first entry gives the
                // price, item and order, while both dates come from the whole list.
                when (val currentHistory = history.firstOrNull()) {
                    null -> null
                    else -> {
                        appendQueryParameter("paidPrice", currentHistory.paidPrice.toString())
                        appendQueryParameter("paidItem", currentHistory.itemName)
                        appendQueryParameter("orderId", currentHistory.orderId)
                        appendQueryParameter("startDate", history.startDate())
                        appendQueryParameter("expirationDate", history.endDate())
                    }
                }
            }
            .build()

}
