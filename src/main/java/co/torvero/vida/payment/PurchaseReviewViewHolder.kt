/*
 * Row holder that shows a purchase's app reviews in a ViewPager. The init block gives the pager a
 * ReviewPagerAdapter on the passed FragmentManager and an 8dp page gap, and bind hands the review
 * data to that adapter.
 */
package co.torvero.vida.payment

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.binding.PurchaseListReviewsBinding
import co.torvero.vida.model.payment.Purchase
import co.torvero.vida.util.toDp

class PurchaseReviewViewHolder(
    private val binding: PurchaseListReviewsBinding,
    fm: FragmentManager
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.vpReviews.apply {
            adapter = ReviewPagerAdapter(fm)
            pageMargin = 8.toDp(context)
        }
    }

    fun bind(item: Purchase.AppReviews) {
        (binding.vpReviews.adapter as ReviewPagerAdapter).addAll(item.data)
    }
}
