/*
 * Shows the intro pager over a stack of full-screen landing images, and cross-fades those images,
 * the page indicator and the second-last page as the user swipes. onViewCreated attaches the
 * adapter, scroll listener and indicator, then builds the images. Each scroll event runs
 * updateIndicatorAlpha and then applyPageScroll; both read adapter.count, and the blending also
 * uses the shared pageImages list. When the "key_welcome" preference is true, the fragment opens
 * on the final page with the last image shown.
 */
package co.torvero.vida.sign.intro

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import co.torvero.vida.app.VidaApp
import co.torvero.vida.viewmodel.BaseFragment
import com.f2prateek.rx.preferences2.RxSharedPreferences
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_intro.*
import ooo.langoo.santatoeic.R

class IntroFragment : BaseFragment() {

    @Inject lateinit var pref: RxSharedPreferences

    companion object {
        fun newInstance(from: String) = IntroFragment().apply {
            arguments = bundleOf("key_intro_come_from" to from)
        }
    }

    /**
     * Falls back to an empty string when the arguments or the key are absent, and is passed to the
     * adapter's final page.
     */
    private val from by lazy { arguments?.getString("key_intro_come_from") ?: "" }

    override val layoutId: Int
        get() = R.layout.fragment_intro

    private val adapter by lazy {
        IntroPagerAdapter(childFragmentManager, from)
    }

    private val pageChangeListener = object: ViewPager.SimpleOnPageChangeListener() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            updateIndicatorAlpha(position, positionOffset)
            applyPageScroll(position, positionOffset)
        }
    }

    /**
     * Filled by addLandingImages. Index i is the image behind page i, so with four images and five
     * pages the final page has no image of its own.
     */
    private val pageImages = ArrayList<ImageView>()

    private fun applyPageScroll(position: Int, positionOffset: Float) {
        // With IntroPagerAdapter's five pages this is 3, so blending runs only for positions 0 to
        // 3. For example, position 3 at offset 0.4 gives image 3 alpha 0.6 and dims page 3 to 0.6.
        val lastPageIndex = adapter.count - 2

        if (position < 0 || position > lastPageIndex) return

        blendPageImages(position, positionOffset)

        if (position == lastPageIndex) {
            dimSecondLastPage(positionOffset)
        }
    }

    private fun updateIndicatorAlpha(position: Int, positionOffset: Float) {
        // Past the second-last page the indicator is hidden. On that page it fades with the swipe,
        // so offset 0.25 gives alpha 0.75; on earlier pages it is reset to 1.
        val isMovingToLastPage = adapter.count - 1 <= position
        val isInitializedLastPosition = adapter.count - 2 == position

        when {
            isMovingToLastPage -> { if (indicator.alpha != 0f) indicator.alpha = 0f }
            isInitializedLastPosition -> { indicator.alpha = 1 - positionOffset }
            indicator.alpha != 1f -> { indicator.alpha = 1f }
            else -> return
        }
    }

    private fun blendPageImages(position: Int, positionOffset: Float) {
        pageImages.getOrNull(position)?.alpha = (1 - positionOffset)
        pageImages.getOrNull(position + 1)?.alpha = (positionOffset)
    }

    private fun dimSecondLastPage(positionOffset: Float) {
        (adapter.getItem(adapter.count - 2) as? IntroPageFragment)?.view?.run {
            alpha = 1 - positionOffset
        }
    }

    private fun addLandingImages() {
        pageImages.clear()
        val apps = intArrayOf(R.mipmap.img_landing_01, R.mipmap.img_landing_02, R.mipmap.img_landing_03, R.mipmap.img_landing_04)
        val imageList = ArrayList<ImageView>(4)

        for(currentApp in apps) {
            val imageView = ImageView(context)
            try {
                imageView.setImageResource(currentApp)
            } catch (e: Exception) {
            }

            val marginLayoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
            // The bottom margin keeps each image clear of the bottom view area. Images start
            // invisible until a scroll blends them in.
            marginLayoutParams.bottomMargin = imageView.resources.getDimension(R.dimen.intro_bottom_view_height).toInt()

            imageView.layoutParams = marginLayoutParams
            imageView.alpha = 0f
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP

            pageImages.add(imageView)
            imageList.add(imageView)
        }

        // Each image is inserted at index 0 of root, so all of them sit beneath the pager, and
        // each later image ends up below the earlier ones.
        imageList.forEach {
            root.addView(it, 0)
        }
    }

    /**
     * Injection happens here so pref is set before onViewCreated reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VidaApp.signComponent?.inject(this)
    }

    override fun onDestroyView() {
        viewpager.removeOnPageChangeListener(pageChangeListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewpager.adapter = adapter
        viewpager.addOnPageChangeListener(pageChangeListener)
        indicator.setViewPager(viewpager)
        addLandingImages()
        if(pref.getBoolean("key_welcome").get() == true) {
            viewpager.currentItem = adapter.count - 1
            pageImages.lastOrNull()?.alpha = 1f
        }
    }
}
