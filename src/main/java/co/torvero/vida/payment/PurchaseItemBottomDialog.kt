/*
 * Bottom-sheet dialog that shows one purchasable item's title, subtitle, discount rate and prices,
 * and passes the item to the callback when the purchase button is tapped. Views are inflated once
 * as a field and bound in init, so the sheet shows the item given at construction for the dialog's
 * lifetime. Prices are filled only for the SUBSCRIBE, SUBSCRIBE_WITH_COUPON and PAYGO types; for
 * any other type the price views keep their inflated content.
 */
package co.torvero.vida.payment

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import co.torvero.vida.binding.PurchaseItemBinding
import co.torvero.vida.model.payment.Payment
import co.torvero.vida.model.payment.Purchase
import co.torvero.vida.util.strikethrough
import co.torvero.vida.util.toMoney
import com.google.android.material.bottomsheet.BottomSheetDialog
import ooo.langoo.santatoeic.R

class PurchaseItemBottomDialog(
        context: Context,
        private val item: Purchase.Item,
        private val onClick: (Purchase.Item) -> Unit
) : BottomSheetDialog(context) {

    /**
     * Inflated with a null parent and without attaching, because setContentView in init makes the
     * dialog the parent.
     */
    private val binding = PurchaseItemBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        setContentView(binding.root)
        setUpViews()
    }

    private fun setUpViews() {
        bindTitleAndDiscount()
        bindPriceByType()
        binding.btnPurchase.setOnClickListener {
            onClick(item)
        }
    }

    private fun bindTitleAndDiscount() {
        binding.run {
            tvTitle.text = item.title
            tvSubtitle.text = item.subtitle
            tvDiscountRate.text = context.getString(R.string.minus_percent).format(item.discountPercent)
        }
    }

    private fun bindPrices() {
        binding.run {
            val (originalPrice, paidPrice) = formatPrices(context, item)
            tvOriginalPrice.text = originalPrice
            tvPaidPrice.text = paidPrice
        }
    }

    private fun bindPriceByType() {
        when (item.enumType) {
            Payment.Type.SUBSCRIBE,
            Payment.Type.SUBSCRIBE_WITH_COUPON,
            Payment.Type.PAYGO -> {
                bindPrices()
            }
            else -> {

            }
        }
    }

    /** returns a pair of original price, paid price */
    private fun formatPrices(context: Context, item: Purchase.Item): Pair<SpannableString, String> =
            strikethrough(item.originalPrice.toMoney(context)) to item.finalAmount.toMoney(context)
}
