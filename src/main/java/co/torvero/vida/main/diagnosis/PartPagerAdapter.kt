/*
 * Supplies the diagnosis page and seven study part pages to a ViewPager and builds each tab's
 * header view. Position 0 is diagnosis and positions 1 to 7 are parts, and this numbering drives
 * titles, fragments and lock icons.
 */
package co.torvero.vida.main.diagnosis

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.viewmodel.BaseFragment
import ooo.langoo.santatoeic.R

class PartPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {
    /**
     * Counts position 0 plus parts 1 to 7. getPartTitle and getItem throw for any position outside
     * 0 to 7.
     */
    private val partCount = 8
    private val inflater by lazy { LayoutInflater.from(context) }
    // Parts that stay unlocked without payment
    private val freeParts by lazy { listOf(2, 5) }

    private fun getPartTitle(position: Int) = when (position) {
        0 -> context.getString(R.string.all)
        in 1..7 -> "Part$position"
        else -> throw IndexOutOfBoundsException()
    }

    override fun getCount() = partCount

    /**
     * instantiateItem returns the adapter's fragment for that position. The cast gives null if it
     * isn't a BaseFragment.
     */
    fun getFragment(container: ViewGroup, position: Int) =
        instantiateItem(container, position) as? BaseFragment

    fun getTabView(position: Int, isPaid: Boolean): View =
        inflater.inflate(R.layout.layout_study_part_tab, null).also {
            val tabTitle = getPartTitle(position)
            val isLocked = isPartLocked(position, isPaid)

            it.findViewById<TextView>(R.id.tvTitle).text = tabTitle
            toggleVisibility(it.findViewById<ImageView>(R.id.ivIcon), isLocked)
        }

    override fun getItem(position: Int): BaseFragment = when (position) {
        0 -> DiagnosisFragment.newInstance()
        in 1..7 -> StudyPartFragment.newInstance(position)
        else -> throw IndexOutOfBoundsException()
    }

    /**
     * Position 0 and parts 2 and 5 never lock. Any other part locks only when unpaid, so part 3
     * unpaid shows the icon.
     */
    private fun isPartLocked(position: Int, isPaid: Boolean) =
        !freeParts.contains(position) && position != 0 && !isPaid
}
