/*
 * Shows one review card. newInstance packs the user name, star count, platform and text into the
 * arguments Bundle. The lazy properties read them back, falling back to empty or zero.
 * onViewCreated writes the name and text to the layout and adds one gray star per star.
 */
package co.torvero.vida.payment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import co.torvero.vida.util.toDp
import co.torvero.vida.viewmodel.BaseFragment
import kotlinx.android.synthetic.main.layout_purchase_review.*
import ooo.langoo.santatoeic.R

class PurchaseReviewFragment : BaseFragment() {
    companion object {
        private var USER_NAME_KEY: String = "username"
        val USER_NAME: String
            get() = USER_NAME_KEY

        private var STAR_KEY: String = "star"
        val STAR: String
            get() = STAR_KEY

        private var PLATFORM_KEY: String = "platform"
        val PLATFORM: String
            get() = PLATFORM_KEY

        private var CONTENT_KEY: String = "content"
        val CONTENT: String
            get() = CONTENT_KEY

        /**
         * The keys come from the public getters, so the lazy readers below look up the same
         * strings.
         */
        fun newInstance(userName: String, star: Int, platform: String, content: String): PurchaseReviewFragment {
            return PurchaseReviewFragment().apply {
                arguments = Bundle().apply {
                    putString(USER_NAME, userName)
                    putInt(STAR, star)
                    putString(PLATFORM, platform)
                    putString(CONTENT, content)
                }
            }
        }
    }

    override val layoutId = R.layout.layout_purchase_review

    private val userName by lazy { arguments?.getString(USER_NAME) ?: "" }
    /**
     * A missing key and null arguments both give 0, so no stars are drawn.
     */
    private val star by lazy { arguments?.getInt(STAR) ?: 0 }
    private val platform by lazy { arguments?.getString(PLATFORM) ?: "" }
    private val content by lazy { arguments?.getString(CONTENT) ?: "" }

    /**
     * Appends count 28dp star images to layoutRating. For count 0 or less the range 1..count is
     * empty and nothing is added. It returns early when the fragment has no context.
     */
    private fun addStars(count: Int) {
        val context = context ?: return
        val size = 28.toDp(context)
        for (i in 1..count) {
            layoutRating.addView(
                ImageView(context).apply {
                    setImageResource(R.mipmap.ic_star_rate_gray600_28dp)
                    layoutParams = ViewGroup.LayoutParams(size, size)
                }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tvUsername.text = userName
        tvContent.text = content
        addStars(star)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
