/*
 * Pages one ThemePageFragment per theme. update replaces the theme, fragment and id lists
 * together, so the three stay the same length and aligned by position.
 */
package co.torvero.vida.theme

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import core.util.collection.ext.setAll

import co.torvero.vida.model.theme.Theme

class ThemePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val themeList = mutableListOf<Theme>()

    private val fragmentList = mutableListOf<ThemePageFragment>()

    private val idList = mutableListOf<Long>()

    private var nextId = 0L

    override fun getCount(): Int = fragmentList.size

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getItemId(position: Int): Long = idList[position]

    /**
     * Fragments from an earlier update are no longer in the list, so they report POSITION_NONE and
     * the pager removes them.
     */
    override fun getItemPosition(obj: Any): Int =
        fragmentList.indexOf(obj).takeIf { it >= 0 } ?: POSITION_NONE

    fun themes(): List<Theme> = themeList

    fun update(themes: List<Theme>) {
        themeList.setAll(themes)
        fragmentList.setAll(themes.map { ThemePageFragment.newInstance(it) })
        // Ids keep counting across updates. For example, two themes and then three give ids 0,1
        // and then 2,3,4, so FragmentPagerAdapter does not reattach a cached fragment from an
        // earlier list.
        idList.setAll(themes.map { nextId++ })

        notifyDataSetChanged()
    }
}
