/*
 * A titled card that lays out groups of vertical progress bars inside a flexbox. setData takes a
 * list of groups and drops the empty ones. Each remaining group becomes one view: a lone bar on
 * its own, or a horizontal row of bars with spacer dividers between them. Each bar takes its label
 * texts, its max and value, and one color from an Item. The title and description come from XML
 * attributes, and sample data is filled in only for the layout editor preview.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.torvero.vida.util.getMediumFontSpan
import co.torvero.vida.util.getStyledAttrs
import co.torvero.vida.util.toggleVisibility
import com.google.android.flexbox.FlexboxLayout
import common.android.ext.context.getCompatColor
import ooo.langoo.santatoeic.R

class VerticalGroupBarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

  /**
   * color is a color resource id. It is passed to the progress bar and resolved for the two label
   * colors.
   */
  data class Item(
      val topText: String = "",
      val max: Int = 0,
      val value: Int = 0,
      val bottomText: String = "",
      val color: Int = R.color.white
  )

  /**
   * Lazy, so the dimension is read only when the first bar is built. toInt drops any fraction.
   */
  private val barWidth: Int
      by lazy {
        resources.getDimension(R.dimen.torvero_progress_bar_size).toInt()
      }

  private val divider
    by lazy {
      // Shared as the middle divider of every multi-bar group row.
      ContextCompat.getDrawable(context, R.drawable.divider_vertical_transparent_2x)
    }

  init {
    View.inflate(context, R.layout.layout_vertical_group_view, this)
    // Sample data for the layout editor only: three groups of two bars, each with max 10.
    if (isInEditMode) {
      setData(listOf(
          listOf(
              Item("a", 10, 5, "a"),
              Item("a", 10, 5, "a")
          ),
          listOf(
              Item("a", 10, 6, "a"),
              Item("a", 10, 6, "a")
          ),
          listOf(
              Item("a", 10, 7, "a"),
              Item("a", 10, 7, "a")
          )
      ))
    }
    attrs?.let {
      val typedArray = context.getStyledAttrs(it, R.styleable.VerticalGroupBarView)
      val title = typedArray.getString(1)
      val description = typedArray.getString(0)

      findViewById<TextView>(R.id.tvTitle).text = title
      findViewById<TextView>(R.id.tvDescription).text = description

      typedArray.recycle()
    }
  }

  private fun createGroupView(items: List<Item>): View {
    // A one-item group is returned as the bar itself, with no row wrapper and no divider.
    if (items.size == 1) {
      return createBarItem(items.first())
    }
    val views = items.map(::createBarItem)
    return LinearLayout(context).apply {
      orientation = LinearLayout.HORIZONTAL
      showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
      dividerDrawable = divider

      views.forEach {
        addView(it)
      }
    }
  }

  fun lock(locked: Boolean) {
    findViewById<View>(R.id.viewLock).toggleVisibility(locked)
  }

  /**
   * The flexbox is cleared first, so each call replaces the earlier bars instead of adding to
   * them.
   */
  fun setData(data: List<List<Item>>) {
    findViewById<FlexboxLayout>(R.id.flexBox).removeAllViews()
    // Empty groups are dropped, so createGroupView never gets an empty list.
    val validGroups = data.filter(List<Item>::isNotEmpty)
    val views = validGroups.map(::createGroupView)
    findViewById<FlexboxLayout>(R.id.flexBox).run {
      views.forEach {
        addView(it)
      }
    }
  }

  private fun createBarItem(item: Item): BarItemView {
    return BarItemView(context).apply {
      setMediumFontText(tvBottom, item.bottomText)
      setMediumFontText(tvTop, item.topText)
      // Each bar is fixed at barWidth wide and fills its parent's height.
      layoutParams = FrameLayout.LayoutParams(barWidth, FrameLayout.LayoutParams.MATCH_PARENT)
      verticalBar.setMax(item.max).setValue(item.value, false).setProgressColor(item.color)
      // The same resource resolves to one color int, used for both the top and bottom labels.
      val color = context.getCompatColor(item.color)
      tvTop.setTextColor(color)
      tvBottom.setTextColor(color)
    }
  }

  private fun setMediumFontText(textView: TextView, text: String) {
    val spannable = SpannableString(text)
    // The medium-font span covers the whole text. For an empty string the span runs from 0 to 0.
    spannable.setSpan(getMediumFontSpan(context), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    textView.setText(spannable, TextView.BufferType.SPANNABLE)
  }
}
