/*
 * Binding adapters that layouts use to set a view's bottom margin and to show a matching rate,
 * coloured red when the rate is missing.
 */
package co.torvero.vida.curation.history

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import co.torvero.vida.util.getMatchingRateText
import common.android.ext.context.getCompatColor
import common.android.ext.view.setMargins
import ooo.langoo.santatoeic.R

object CourseHistoryBindings {

    @JvmStatic
    @BindingAdapter("android:layout_marginBottom")
    fun setMarginBottom(view: View, bottom: Int) {
        // Also zeroes the other three margins, overriding any set in the layout.
        view.setMargins(0, 0, 0, bottom)
    }

    @JvmStatic
    @BindingAdapter("matchingRate")
    fun setMatchingRate(tv: TextView, rate: Int?) {
        tv.text = getMatchingRateText(tv.context, rate)
        // A null rate gets brand_red; any value, even 0, gets white.
        val color = rate?.let { R.color.white } ?: R.color.brand_red
        tv.setTextColor(tv.context.getCompatColor(color))
    }
}
