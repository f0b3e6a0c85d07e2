/*
 * A card with a title, a description and two side-by-side charts, built from XML attributes and
 * shown either as two ring charts or as two day boxes. The init block reads the attributes, fills
 * the text and both charts, then removes the container for the mode not in use. Both setLeftChart
 * and setRightChart branch on ringMode, so that flag must be set before either runs. lock shows or
 * hides a lock overlay over the card.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import co.torvero.vida.util.toggleVisibility
import ooo.langoo.santatoeic.R

class TwoRingsChartView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  /**
   * Chooses rings (true) or boxes (false). It stays true when no attributes are given, and then
   * neither container is removed.
   */
  private var ringMode: Boolean = true

  init {
    FrameLayout.inflate(context, R.layout.layout_two_rings_chart_view, this)

    attrs?.let {
      val typedArray = context.theme.obtainStyledAttributes(
          attrs, R.styleable.TwoRingsChartView, 0, 0)

      val title = typedArray.getString(8)
      val description = typedArray.getString(0)

      // Chart texts fall back to an empty string, while the title and description may stay null.
      val leftChartTitle = typedArray.getString(4) ?: ""
      val leftChartDescription = typedArray.getString(2) ?: ""
      // If the color attribute is missing, the default is the white color resource.
      val leftChartColor = typedArray.getResourceId(3, R.color.white)

      val rightChartTitle = typedArray.getString(7) ?: ""
      val rightChartDescription = typedArray.getString(5) ?: ""
      val rightChartColor = typedArray.getResourceId(6, R.color.white)

      // This is read before the two set calls below, because they pick ring or box views by this
      // flag.
      ringMode = typedArray.getBoolean(1, true)

      findViewById<TextView>(R.id.tvTitle).text = title
      findViewById<TextView>(R.id.tvDescription).text = description

      setLeftChart(leftChartTitle, leftChartDescription, leftChartColor)
      setRightChart(rightChartTitle, rightChartDescription, rightChartColor)

      // Recycled only after every attribute has been read, since the array can't be used once
      // recycled.
      typedArray.recycle()

      // Only one chart style stays in the layout; in ring mode the boxes container is dropped,
      // otherwise the rings container is.
      if (ringMode) {
        findViewById<LinearLayout>(R.id.chartContainer).removeView(findViewById(R.id.boxes))
      } else {
        findViewById<LinearLayout>(R.id.chartContainer).removeView(findViewById(R.id.rings))
      }
    }
  }

  private fun bindRingChart(ringChartView: RingChartView, title: String, description: String, @ColorRes color: Int) {
    ringChartView.setTitle(title).setDescription(description).setColor(color)
  }

  fun lock(locked: Boolean) {
    findViewById<View>(R.id.viewLock).toggleVisibility(locked)
  }

  /**
   * In box mode the color argument is ignored; the left box always gets isGreen = false.
   */
  fun setLeftChart(title: String, description: String, @ColorRes color: Int) {
    if (ringMode) {
      val ringChartView = findViewById<RingChartView>(R.id.viewLeftRing)
      bindRingChart(ringChartView, title, description, color)
    } else {
      val dayBoxView = findViewById<DayBoxView>(R.id.viewLeftBox)
      bindDayBox(dayBoxView, title, description, false)
    }
  }

  /**
   * The mirror of setLeftChart, except that the right box always gets isGreen = true.
   */
  fun setRightChart(title: String, description: String, @ColorRes color: Int) {
    if (ringMode) {
      val ringChartView = findViewById<RingChartView>(R.id.viewRightView)
      bindRingChart(ringChartView, title, description, color)
    } else {
      val dayBoxView = findViewById<DayBoxView>(R.id.viewRightBox)
      bindDayBox(dayBoxView, title, description, true)
    }
  }

  private fun bindDayBox(dayBoxView: DayBoxView, title: String, description: String, isGreen: Boolean) {
    dayBoxView.setTitle(title).setDescription(description).setColor(isGreen)
  }
}
