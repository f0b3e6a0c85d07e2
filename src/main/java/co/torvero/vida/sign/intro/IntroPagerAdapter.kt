/*
 * Supplies the intro pager with five fixed pages: four message pages, then a SignIntroFragment
 * that receives the caller's from value. All pages are built once with the adapter, so getItem
 * returns the same instance for a given position every time.
 */
package co.torvero.vida.sign.intro

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import co.torvero.vida.viewmodel.BaseFragment
import ooo.langoo.santatoeic.R

class IntroPagerAdapter(fm: FragmentManager, from: String = "") : FragmentPagerAdapter(fm) {

    private val pages: Array<BaseFragment> = arrayOf(
            IntroPageFragment.newInstance(R.string.landing_page_01),
            IntroPageFragment.newInstance(R.string.landing_page_02),
            IntroPageFragment.newInstance(R.string.landing_page_03),
            IntroPageFragment.newInstance(R.string.landing_page_04),
            SignIntroFragment.newInstance(R.string.landing_page_05, from)
    )

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): BaseFragment = pages[position]
}
