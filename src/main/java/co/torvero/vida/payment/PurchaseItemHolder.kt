/*
 * Binds one purchase plan card in a recycler list, filling its title, subtitle, monthly price,
 * struck-through original price, discount, badge, thumbnail and click handling. bind fills every
 * field first. Then, when the user already pays through a different plan, it shows a disabled
 * notice, hides the time-attack views and drops the click listener, so that order must stay.
 * Time-attack items add a one-second countdown kept in countDownTimer, which is cancelled or
 * replaced on every rebind because the holder is recycled.
 */
package co.torvero.vida.payment

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.analytics.TickingTimer
import co.torvero.vida.analytics.getCurrentTimeMillis
import co.torvero.vida.analytics.getDeviceSize
import co.torvero.vida.binding.PurchaseCardBinding
import co.torvero.vida.model.payment.Payment
import co.torvero.vida.model.payment.Purchase
import co.torvero.vida.util.CountDownUnit
import co.torvero.vida.util.gone
import co.torvero.vida.util.setImageUrl
import co.torvero.vida.util.setLayoutParams
import co.torvero.vida.util.start
import co.torvero.vida.util.strikethrough
import co.torvero.vida.util.toDp
import co.torvero.vida.util.toMoney
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.util.visible
import ooo.langoo.santatoeic.R

class PurchaseItemHolder(
    private val binding: PurchaseCardBinding,
    private val onClickItem: (Purchase.Item) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Holds at most one countdown per holder; it is null once a non-time-attack item has been
     * bound.
     */
    private var countDownTimer: TickingTimer? = null
    private val context = binding.root.context
    /**
     * Captures the container size at construction, falling back to match-parent width and
     * wrap-content height, so a recycled card can return from the taller time-attack size.
     */
    private val defaultContainerWidth = binding.container.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
    private val defaultContainerHeight = binding.container.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * The default NORMAL, like null, never counts as another plan, so the card stays clickable.
     */
    fun bind(item: Purchase.Item, userPaidType: Payment.Type? = Payment.Type.NORMAL) {
        bindFields(item)
        if (item.isOtherPlanPurchase(userPaidType)) {
            bindUnavailable(userPaidType)
        } else {
            hideDisablePurchase()
        }
    }

    private fun bindFields(item: Purchase.Item) = with(binding) {
        tvTitle.text = item.title
        bindSubtitle(item)
        tvMonthPrice.text = String.format(context.getString(R.string.month_price), item.amountMonthly.toMoney(context))
        bindThumbnail(item)
        bindBadge(item)
        bindPrices(item)
        bindTimeAttack(item)
        setItemClickListener(item, onClickItem)
    }

    private fun bindSubtitle(item: Purchase.Item) {
        binding.tvSubtitle.text = binding.tvSubtitle.context.getString(
            when (item.enumType) {
                Payment.Type.PAYGO -> R.string.payment_detail_no_limit
                Payment.Type.SUBSCRIBE -> R.string.coupon_description
                else -> R.string.empty
            }
        )
    }

    /**
     * True only when the user pays PAYGO or SUBSCRIBE and this item has a different type; e.g. a
     * SUBSCRIBE user viewing a PAYGO item gives true, and the same user viewing a SUBSCRIBE item
     * gives false.
     */
    private fun Purchase.Item.isOtherPlanPurchase(userPaidType: Payment.Type?): Boolean {
        return (userPaidType == Payment.Type.PAYGO || userPaidType == Payment.Type.SUBSCRIBE)
                && userPaidType != enumType
    }

    private fun showDisablePurchase(paymentType: Payment.Type?) = with(binding.tvDisablePurchase) {
        visible()
        // Only subscribers get an explanation; a PAYGO user sees the label filled with the empty
        // string resource.
        text = when (paymentType) {
            Payment.Type.SUBSCRIBE -> this@PurchaseItemHolder.context.getString(R.string.purchase_disable_desc_for_subscribe)
            else -> this@PurchaseItemHolder.context.getString(R.string.empty)
        }
    }

    private fun bindUnavailable(paymentType: Payment.Type?) {
        showDisablePurchase(paymentType)
        // Runs after bindTimeAttack, hiding the countdown views it may have shown, and clears the
        // listener that bindFields set.
        setTimeAttackVisibility(isVisible = false)
        itemView.setOnClickListener(null)
    }

    private fun hideDisablePurchase() = with(binding.tvDisablePurchase) { gone() }

    private fun bindPrices(item: Purchase.Item) {
        val (originalPriceForDisplay, finalAmountForDisplay) = buildPrices(context, item)
        binding.tvOriginalPrice.text = originalPriceForDisplay
        binding.tvPaidPrice.text = finalAmountForDisplay
        binding.tvFinalDiscountRate.text = String.format(context.getString(R.string.discount), item.discountPercent)
    }

    private fun bindBadge(item: Purchase.Item) {
        binding.ivBadge.apply {
            // Event is checked first, so an item flagged both event and best shows the event
            // badge.
            when {
                item.isEvent -> {
                    visible()
                    setImageResource(R.drawable.vector_event)
                }
                item.isBest -> {
                    visible()
                    setImageResource(R.drawable.vector_best)
                }
                else -> gone()
            }
        }
    }

    private fun bindThumbnail(item: Purchase.Item) {
        binding.ivBackground.apply {
            val (deviceWidth, _) = getDeviceSize(context)
            clipToOutline = true
            // Wider screens get the tablet thumbnail
            if (deviceWidth < 768.toDp(context)) {
                setImageUrl(item.thumbnailUrlV2)
            } else {
                setImageUrl(item.thumbnailUrlTabletV2)
            }
        }
    }

    private fun buildPrices(context: Context, item: Purchase.Item): Pair<SpannableString, String> {
        return item.originalPrice.toMoney(context).strikethrough() to item.finalAmount.toMoney(context)
    }

    private fun bindTimeAttack(item: Purchase.Item) {
        setTimeAttackVisibility(item.isTimeAttackItem)
        if (item.isTimeAttackItem) {
            // Time-attack cards are taller: full width and a height of 222 passed through toDp.
            binding.container.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 222.toDp(context))
            startCountdown(item.limitedTimeInfo.limitedAtEpoch)
            binding.tvOriginalPrice.strikethrough()
            binding.tvPaidPrice.text = item.finalAmount.toMoney(context)
        } else {
            // A recycled holder may still carry a running timer and the taller size from an
            // earlier time-attack item, so both are undone here.
            countDownTimer?.cancel()
            countDownTimer = null
            binding.container.layoutParams?.let {
                it.width = defaultContainerWidth
                it.height = defaultContainerHeight
                binding.container.layoutParams = it
            }
        }
    }

    private fun startCountdown(endTime: Long) {
        // Measures the remaining time from now; e.g. an end 90,000 ms away gives a 90,000 ms
        // countdown ticking every 1,000 ms.
        val millisUntilFinished = endTime - getCurrentTimeMillis()
        // Cancelling first keeps two timers from writing to the same countdown text.
        countDownTimer?.cancel()
        countDownTimer = TickingTimer(millisUntilFinished, 1000L, tickHandler, finishTimerHandler).apply { start() }
    }

    /**
     * Relaunches the purchase screen when a countdown ends, finishing the current one if the
     * card's context is that activity.
     */
    private fun openPurchaseScreen() {
        context.start(PurchaseActivity::class)
        (context as? PurchaseActivity)?.finish()
    }

    private val tickHandler: (CountDownUnit) -> Unit by lazy {
        { countdownUnit: CountDownUnit ->
            val (hours, minutes, seconds, milliseconds) = countdownUnit
            binding.tvCountdown.text = String.format(context.getString(R.string.contdown_in_milliseconds), hours, minutes, seconds, milliseconds)
        }
    }

    private val finishTimerHandler: () -> Unit by lazy {
        { openPurchaseScreen() }
    }

    private fun setTimeAttackVisibility(isVisible: Boolean) {
        // The monthly price is shown only while the countdown views are hidden, and the reverse.
        binding.tvMonthPrice.toggleVisibility(!isVisible)
        binding.tvCountdown.toggleVisibility(isVisible)
        binding.ivTimeAttack.toggleVisibility(isVisible)
        binding.ivEvent.toggleVisibility(isVisible)
        binding.tvTimeAttack.toggleVisibility(isVisible)
    }

    private fun setItemClickListener(item: Purchase.Item, onClickItem: (Purchase.Item) -> Unit) {
        itemView.setOnClickListener(ItemClickListener(onClickItem, item))
    }

    /**
     * Holds the item from the bind that created it, so a click reports the item bound last.
     */
    class ItemClickListener(
        private val onClickItem: (Purchase.Item) -> Unit,
        private val item: Purchase.Item
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            onClickItem(item)
        }
    }
}
