/*
 * A checkbox that recolors its own label each time its checked state is set: dark gray when
 * checked, light gray when not.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import co.torvero.vida.util.getGray400
import co.torvero.vida.util.getGray800

class ColoredCheckBox: AppCompatCheckBox {
  constructor(context: Context) : super(context)

  override fun setChecked(checked: Boolean) {
    super.setChecked(checked)
    // isChecked is read after the super call, so the color follows the state actually stored.
    val color = if (isChecked)  context.getGray800() else context.getGray400()
    setTextColor(color)
  }

  constructor(context: Context, attributes: AttributeSet) : super(context, attributes)
}
