/*
 * Wraps a function taking the clicked view as a View.OnClickListener, passing each click on to it.
 */
package co.torvero.vida.theme

import android.view.View

internal class FunctionClickListener(
  private val callback: (View?) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View?) {
    callback.invoke(v)
  }
}
