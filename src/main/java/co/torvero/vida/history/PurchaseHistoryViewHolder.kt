/*
 * Fills one purchase history row with the title, the paid time, a validity line chosen by purchase
 * type, and an optional coupon. Subscriptions show an end date, paygo purchases show solved and
 * valid question counts, and other types get no validity line.
 */
package co.torvero.vida.history

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.binding.PaymentHistoryBinding
import co.torvero.vida.model.history.PurchaseHistory
import co.torvero.vida.util.gone
import co.torvero.vida.util.toDateFormat
import co.torvero.vida.util.toggleVisibility
import ooo.langoo.santatoeic.R

class PurchaseHistoryViewHolder(private val binding: PaymentHistoryBinding) : RecyclerView.ViewHolder(binding.root) {

  fun bind(item: PurchaseHistory) {
    binding.tvTitle.text = item.itemName

    binding.tvPaidAt.text = binding.root.context.formatPaidAt(paidAt = item.paidAt)

    binding.tvLimit.apply {
      val text = binding.tvLimit.context.buildValidityText(history = item)
      // Empty text means no validity info applies, so the view is hidden instead of showing a
      // blank line.
      if (text.isNotEmpty()) {
        this.text = text
      } else {
        gone()
      }
    }

    bindCoupon(item)
  }

  private fun bindCoupon(history: PurchaseHistory) {
    // Visibility is set on every bind, so a recycled row does not keep the previous item's coupon
    // group.
    binding.groupCoupon.toggleVisibility(isShow = history.haveCollaboCoupon)

    if (history.haveCollaboCoupon) {
      "couponCode: ${history.coupon?.code}"
      history.coupon?.code?.let {
        binding.tvCoupon.text = it
      }
    }
  }

  private fun Context.buildValidityText(history: PurchaseHistory): String {
    // The subscription check comes first, so an item that matches both isSubscribe and isPaygo
    // shows the end date.
    return when {
      history.isSubscribe() -> formatExpiredAt(history)
      history.isPaygo() -> formatRemainingQuestions(history = history)
      else -> ""
    }
  }

  private fun Context.formatExpiredAt(history: PurchaseHistory): String {
    val expiredAt = toDateFormat(history.endDate, DATE_FORMAT)
    return getString(R.string.purchase_history_expired_at).format(expiredAt)
  }

  private fun Context.formatRemainingQuestions(history: PurchaseHistory): String {
    // A negative count on either side yields empty text, which bind turns into a hidden view;
    // counts of 3 and 10 fill the template with 3, then 10.
    val hasRemainingQuestion = history.solvedQuestionCount >= 0 && history.validQuestionCount >= 0
    if (!hasRemainingQuestion) return ""
    val stringFormat = getString(R.string.purchase_history_remain_question)
    return stringFormat.format(history.solvedQuestionCount, history.validQuestionCount)
  }

  private fun Context.formatPaidAt(paidAt: Long): String {
    // paidAt is passed as seconds to toDateFormat.
    val formattedDate = toDateFormat(seconds = paidAt, format = DATE_FORMAT)
    return getString(R.string.purchase_history_paid_at).format(formattedDate)
  }

  companion object {
    /**
     * Shared by the paid and expiry dates: a four-digit year, month and day, then 24-hour time.
     */
    private const val DATE_FORMAT = "yyyy.MM.dd HH:mm"
  }
}
