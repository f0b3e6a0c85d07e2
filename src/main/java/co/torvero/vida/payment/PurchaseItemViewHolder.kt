/*
 * Binds one purchasable item card in a list: a width-dependent background thumbnail, the title and
 * subtitle, the monthly price, the original, discounted and final prices with discount-rate text,
 * an optional discount badge, and a click that reports the item. bind is the only public entry
 * point. It runs these steps in a fixed order on every recycle and sets the click listener last.
 */
package co.torvero.vida.payment

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.binding.PurchaseCollaborationItemBinding
import co.torvero.vida.model.payment.Purchase
import co.torvero.vida.util.setImageUrl
import co.torvero.vida.util.strikethrough
import co.torvero.vida.util.toDp
import co.torvero.vida.util.toMoney
import co.torvero.vida.util.toggleVisibility
import ooo.langoo.santatoeic.R

class PurchaseItemViewHolder(
        private val binding: PurchaseCollaborationItemBinding,
        private val onClickItem : (Purchase.Item) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Taken from the row's root view and used for resources, string formats and money formatting.
     */
    private val context: Context = binding.root.context

    private fun loadThumbnail(item: Purchase.Item): ImageView =
            with(context.resources) {
                // Uses the whole display's width, not the card's own width, to pick the thumbnail.
                val widthPx = displayMetrics.widthPixels
                // clipToOutline clips the loaded image to the view's outline shape.
                binding.ivBackground.apply {
                    clipToOutline = true
                    // screens narrower than 768dp get the phone thumbnail, wider ones the tablet thumbnail
                    if (widthPx < 768.toDp(context)) {
                        setImageUrl(url = item.thumbnailUrlV2)
                    } else {
                        setImageUrl(url = item.thumbnailUrlTabletV2)
                    }
                }
            }

    private val defaultDigits by lazy { 3 }

    private val defaultDigitsLastIndex by lazy { defaultDigits - 1 }

    private fun bindDiscountBadge(item: Purchase.Item) {
        if (!item.showDiscountBadge) {
            return
        }
        binding.tvDiscountRateBadge.apply {
            toggleVisibility(true)
            text = context.getString(R.string.plus_percent).format(item.discountPercent)
        }
    }

    private fun bindMonthPrice(item: Purchase.Item) {
        binding.tvMonthPrice.apply {
            // The qualified context is needed because, inside apply on a TextView, a plain context
            // would resolve to the view's own context.
            text = this@PurchaseItemViewHolder.context.getString(R.string.month_price)
                .format(item.amountMonthly.toMoney(this@PurchaseItemViewHolder.context))
        }
    }

    private fun bindDiscountPrices(item: Purchase.Item) {
        binding.run {
            // A discountedAmount of 0 hides the discount price and its rate, and puts the percent
            // into tvFinalDiscountRate. Any other amount, such as 3000, puts the percent into
            // tvDiscountRate and leaves tvFinalDiscountRate unchanged.
            if (item.discountedAmount == 0) {
                tvDiscountPrice.toggleVisibility(false)
                tvDiscountRate.toggleVisibility(false)
                tvFinalDiscountRate.text = context
                    .getString(R.string.discount)
                    .format(item.discountPercent)
            } else {
                tvDiscountRate.text = context
                    .getString(R.string.discount)
                    .format(item.discountPercent)
            }
            tvOriginalPrice.text = strikethrough(item.originalPrice.toMoney(context))
            tvDiscountPrice.text = strikethrough(item.discountedAmount.toMoney(context))
            tvPaidPrice.text = item.finalAmount.toMoney(context)
        }
    }

    private fun bindSubtitle(item: Purchase.Item) {
        binding.run {
            tvSubtitle.text = item.subtitle
        }
    }

    private fun bindTitle(item: Purchase.Item) {
        binding.run {
            tvTitle.text = item.title
        }
    }


    fun bind(item: Purchase.Item) {
        loadThumbnail(item)
        bindTitle(item)
        bindSubtitle(item)
        bindMonthPrice(item)
        bindDiscountPrices(item)
        bindDiscountBadge(item)
        // The listener is reset on each bind, so a recycled card reports the item it now shows.
        itemView.setOnClickListener {
            onClickItem(item)
        }
    }

}
