/*
 * Pager adapter that holds one review fragment per app review, each built from the review's
 * username, star, platform and content.
 */
package co.torvero.vida.payment

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import co.torvero.vida.model.payment.AppReview

class ReviewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val reviews = ArrayList<PurchaseReviewFragment>()

    fun addAll(appReviews: List<AppReview>) {
        // Clearing first makes addAll a replacement rather than an append: passing 3 reviews after
        // 5 leaves 3 pages.
        reviews.clear()
        appReviews.forEach { appReview ->
            reviews.add(PurchaseReviewFragment.newInstance(appReview.username, appReview.star, appReview.platform, appReview.content))
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = if (reviews.isEmpty()) 0 else reviews.size

    override fun getItem(position: Int): PurchaseReviewFragment = reviews[position]
}
