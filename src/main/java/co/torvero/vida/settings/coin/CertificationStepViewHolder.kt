package co.torvero.vida.settings.coin

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import co.torvero.vida.model.coin.Step2
import co.torvero.vida.util.getGray800
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.view.widget.Step
import co.torvero.vida.viewmodel.LayoutContainerViewHolder
import ooo.langoo.santatoeic.R

/**
 * Step 2: the code received by SMS, with a resend to the same number.
 */
class CertificationStepViewHolder(
  override val containerView: View,
  private val listener: AgreementListener
) : LayoutContainerViewHolder(containerView) {

  fun bind(item: Step2) {
    containerView.apply {
      findViewById<LinearLayout>(R.id.detail).toggleVisibility(item.expanded)

      findViewById<TextView>(R.id.tvTitle).text = item.title
      findViewById<TextView>(R.id.tvNumber).text = item.number
      // Child 1 is shown for a completed step, child 0 otherwise.
      findViewById<ViewSwitcher>(R.id.switcher).displayedChild = if (item.completed) 1 else 0

      if (item.expanded) {
        findViewById<Step>(R.id.step).setThemeColor(context.getGray800())
      }

      findViewById<Button>(R.id.btnVerify).setOnClickListener {
        val key = findViewById<EditText>(R.id.etCertificationNumber).text.toString().trim()
        // Nothing is checked for an empty field.
        if (key.isNotEmpty()) listener.verifyPhoneNumber(key, item)
      }

      // An empty number makes the screen reuse the number of step 1.
      findViewById<TextView>(R.id.btnResend).setOnClickListener {
        listener.getCertificationNumber("", item, true)
      }
    }
  }
}
