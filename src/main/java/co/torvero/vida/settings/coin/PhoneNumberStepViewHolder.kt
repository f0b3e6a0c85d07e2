/*
 * Binds a Step1 row. It shows the title and step number, opens the detail area only while the step
 * is expanded, and passes the typed phone number to the listener as a first send.
 */
package co.torvero.vida.settings.coin

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import co.torvero.vida.model.coin.Step1
import co.torvero.vida.util.getGray800
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.view.widget.Step
import co.torvero.vida.viewmodel.LayoutContainerViewHolder
import ooo.langoo.santatoeic.R

/**
 * Step 1: the phone number that the SMS code is sent to.
 */
class PhoneNumberStepViewHolder(
  override val containerView: View,
  private val listener: AgreementListener
) : LayoutContainerViewHolder(containerView) {

  fun bind(item: Step1) {
    containerView.apply {
      // Visibility is recomputed on every bind, so a row that StepAdapter.nextStep collapsed hides
      // its inputs once it is rebound.
      findViewById<LinearLayout>(R.id.detail).toggleVisibility(item.expanded)

      findViewById<TextView>(R.id.tvTitle).text = item.title
      findViewById<TextView>(R.id.tvNumber).text = item.number
      // Child 1 is shown for a completed step, child 0 otherwise.
      findViewById<ViewSwitcher>(R.id.switcher).displayedChild = if (item.completed) 1 else 0

      // The theme colour is set only for an expanded step. A collapsed bind leaves whatever colour
      // the recycled Step widget already had.
      if (item.expanded) {
        findViewById<Step>(R.id.step).setThemeColor(context.getGray800())
      }

      // The click listener is replaced on each bind, so it always reports the item currently
      // bound. Passing isResend false lets the screen complete this step on success.
      findViewById<Button>(R.id.btnRequestCode).setOnClickListener {
        // trim() removes surrounding spaces, so a field holding only spaces counts as empty.
        val phoneNumber = findViewById<EditText>(R.id.etPhoneNumber).text.toString().trim()
        // Nothing is sent for an empty field.
        if (phoneNumber.isNotEmpty()) listener.getCertificationNumber(phoneNumber, item, false)
      }
    }
  }
}
