/*
 * Adapts a lambda to View.OnClickListener, passing each clicked view to it.
 */
package co.torvero.vida.main.diagnosis

import android.view.View

class Function1ClickListener(private val function: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        function.invoke(view)
    }
}
