/*
 * Binds a Step3 item into one step of an agreement flow. It sets the title, the number and whether
 * the detail panel is shown, and it wires the checkboxes so that Apply is enabled only while both
 * the service and privacy boxes are checked. "Agree all" and the three single boxes keep each
 * other in sync through the checked states held in the views. Apply reports only the optional
 * event choice to the listener.
 */
package co.torvero.vida.settings.coin

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.annotation.StringRes

import co.torvero.vida.analytics.BrowseData
import co.torvero.vida.model.coin.Step3
import co.torvero.vida.util.getGray800
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.view.widget.Step
import co.torvero.vida.viewmodel.LayoutContainerViewHolder

import ooo.langoo.santatoeic.R

class AgreementStepViewHolder(
  override val containerView: View,
  private val listener: AgreementListener
) : LayoutContainerViewHolder(containerView) {

  private fun toggleDetail(visible: Boolean) {
    containerView.findViewById<LinearLayout>(R.id.detail).toggleVisibility(visible)
  }

  /**
   * Shared by the three single boxes. It re-checks "agree all" only when all three are checked:
   * with service and privacy checked and event unchecked, Apply is enabled but "agree all" stays
   * unchecked.
   */
  private val agreeClickListener = View.OnClickListener {
    containerView.findViewById<Button>(R.id.btnApply).isEnabled =
      containerView.findViewById<CheckBox>(R.id.agreeService).isChecked
        && containerView.findViewById<CheckBox>(R.id.agreePrivacy).isChecked
    containerView.findViewById<CheckBox>(R.id.agreeAll).isChecked = isAllAgreed()
  }

  private fun isAllAgreed() =
    containerView.findViewById<CheckBox>(R.id.agreeService).isChecked
      && containerView.findViewById<CheckBox>(R.id.agreePrivacy).isChecked
      && containerView.findViewById<CheckBox>(R.id.agreeEvent).isChecked

  /**
   * Each call sets the listeners again. A later setOnClickListener replaces the earlier one, so
   * rebinding does not stack handlers.
   */
  fun bind(item: Step3) {
    containerView.apply {
      toggleDetail(item.expanded)

      findViewById<TextView>(R.id.tvTitle).text = item.title
      findViewById<TextView>(R.id.tvNumber).text = item.number
      // Child 1 is shown for a completed step and child 0 otherwise.
      findViewById<ViewSwitcher>(R.id.switcher).displayedChild = if (item.completed) 1 else 0

      if (item.expanded) {
        findViewById<Step>(R.id.step).setThemeColor(context.getGray800())
      }

      // Tapping the container row, not the checkbox, shows the service terms string. The privacy
      // row below does the same with its own string.
      findViewById<LinearLayout>(R.id.agreeServiceContainer).setOnClickListener {
        showMessage(message = context.getString(R.string.clause_url))
      }

      findViewById<LinearLayout>(R.id.agreePrivacyContainer).setOnClickListener {
        showMessage(message = context.getString(R.string.privacy_url))
      }

      findViewById<CheckBox>(R.id.agreeService).setOnClickListener(agreeClickListener)
      findViewById<CheckBox>(R.id.agreePrivacy).setOnClickListener(agreeClickListener)
      findViewById<CheckBox>(R.id.agreeEvent).setOnClickListener(agreeClickListener)

      // "Agree all" copies its state to every single agreement
      findViewById<CheckBox>(R.id.agreeAll).setOnClickListener {
        findViewById<CheckBox>(R.id.agreeService).isChecked =
          findViewById<CheckBox>(R.id.agreeAll).isChecked
        findViewById<CheckBox>(R.id.agreePrivacy).isChecked =
          findViewById<CheckBox>(R.id.agreeAll).isChecked
        findViewById<CheckBox>(R.id.agreeEvent).isChecked =
          findViewById<CheckBox>(R.id.agreeAll).isChecked
        // Uses the same enabling rule as agreeClickListener, so the event box never affects Apply.
        findViewById<Button>(R.id.btnApply).isEnabled =
          findViewById<CheckBox>(R.id.agreeService).isChecked
            && findViewById<CheckBox>(R.id.agreePrivacy).isChecked
      }

      findViewById<Button>(R.id.btnApply).setOnClickListener {
        // Apply can be clicked only while enabled, which needs service and privacy checked, so
        // only the optional event choice is passed on.
        listener.agreeToMarketing(findViewById<CheckBox>(R.id.agreeEvent).isChecked)
      }
    }
  }

  /**
   * messageId defaults to R.string.empty, and callers here pass only the text.
   */
  private fun showMessage(@StringRes messageId: Int = R.string.empty, message: String) {
    BrowseData(messageId, message).show(context)
  }
}
