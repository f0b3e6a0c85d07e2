package co.torvero.vida.settings.coin

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.annotation.StringRes

import co.torvero.vida.ViewIds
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
    containerView.findViewById<LinearLayout>(ViewIds.detail).toggleVisibility(visible)
  }

  /**
   * Apply is enabled only when the service and privacy boxes are both checked; the event box is
   * optional and never blocks it.
   */
  private val agreeClickListener = View.OnClickListener {
    containerView.findViewById<Button>(ViewIds.btnApply).isEnabled =
      containerView.findViewById<CheckBox>(ViewIds.agreeService).isChecked
        && containerView.findViewById<CheckBox>(ViewIds.agreePrivacy).isChecked
    // "Agree all" tracks all three boxes, so unchecking only the event box unchecks it while Apply
    // stays enabled.
    containerView.findViewById<CheckBox>(ViewIds.agreeAll).isChecked = isAllAgreed()
  }

  private fun isAllAgreed() =
    containerView.findViewById<CheckBox>(ViewIds.agreeService).isChecked
      && containerView.findViewById<CheckBox>(ViewIds.agreePrivacy).isChecked
      && containerView.findViewById<CheckBox>(ViewIds.agreeEvent).isChecked

  fun bind(item: Step3) {
    containerView.apply {
      toggleDetail(item.expanded)

      findViewById<TextView>(ViewIds.tvTitle).text = item.title
      findViewById<TextView>(ViewIds.tvNumber).text = item.number
      // Child 1 is shown for a completed step, child 0 otherwise.
      findViewById<ViewSwitcher>(ViewIds.switcher).displayedChild = if (item.completed) 1 else 0

      if (item.expanded) {
        // The color is set only for expanded steps; a collapsed bind leaves the current color as
        // it is.
        findViewById<Step>(ViewIds.step).setThemeColor(getGray800(context))
      }

      // Tapping the row opens the terms text, separate from ticking its checkbox.
      findViewById<LinearLayout>(ViewIds.agreeServiceContainer).setOnClickListener {
        showMessage(message = context.getString(R.string.clause_url))
      }

      findViewById<LinearLayout>(ViewIds.agreePrivacyContainer).setOnClickListener {
        showMessage(message = context.getString(R.string.privacy_url))
      }

      findViewById<CheckBox>(ViewIds.agreeService).setOnClickListener(agreeClickListener)
      findViewById<CheckBox>(ViewIds.agreePrivacy).setOnClickListener(agreeClickListener)
      findViewById<CheckBox>(ViewIds.agreeEvent).setOnClickListener(agreeClickListener)

      // "Agree all" copies its state to every single agreement
      findViewById<CheckBox>(ViewIds.agreeAll).setOnClickListener {
        findViewById<CheckBox>(ViewIds.agreeService).isChecked =
          findViewById<CheckBox>(ViewIds.agreeAll).isChecked
        findViewById<CheckBox>(ViewIds.agreePrivacy).isChecked =
          findViewById<CheckBox>(ViewIds.agreeAll).isChecked
        findViewById<CheckBox>(ViewIds.agreeEvent).isChecked =
          findViewById<CheckBox>(ViewIds.agreeAll).isChecked
        findViewById<Button>(ViewIds.btnApply).isEnabled =
          findViewById<CheckBox>(ViewIds.agreeService).isChecked
            && findViewById<CheckBox>(ViewIds.agreePrivacy).isChecked
      }

      findViewById<Button>(ViewIds.btnApply).setOnClickListener {
        // Only the marketing choice is passed on; the required agreements are implied by Apply
        // being enabled.
        listener.agreeToMarketing(findViewById<CheckBox>(ViewIds.agreeEvent).isChecked)
      }
    }
  }

  private fun showMessage(@StringRes messageId: Int = R.string.empty, message: String) {
    BrowseData(messageId, message).show(context)
  }
}
